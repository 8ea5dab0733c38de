package com.teltedor.bo;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the LOGIN action: status "SUCCESS" with the user's type and sites, or the server's
 * message.
 */
public class LoginResponse implements Serializable {

	private String status;
	private String message;
	private String userType;
	private List<Site> sites;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getUserType() {
		return userType;
	}

	public List<Site> getSites() {
		return sites;
	}
}
