/*
 * Site status and the server's time, both kept as unparsed strings.
 */
package com.teltedor.bo;

public class SiteStatusBO {

	private String serverTime;
	private String status;

	public String getServerTime() {
		return serverTime;
	}

	public String getStatus() {
		return status;
	}
}
