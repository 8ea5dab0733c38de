package com.teltedor.bo;

/**
 * Body of a GET reply, or the error that stopped it, tagged with the request type.
 */
public class HttpResponse {

	private String responseString;
	private boolean error;
	private String errorMessage;
	private String type;

	public String getResponseString() {
		return responseString;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
