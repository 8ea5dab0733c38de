/*
 * Version reply: the Android version string and a failure text, both read-only.
 */
package com.teltedor.bo;

public class VersionResponse {

	private String android;
	private String failureResponseString;

	public String getAndroid() {
		return android;
	}

	public String getFailureResponseString() {
		return failureResponseString;
	}
}
