/*
 * Parsed reply holding one response string; there is no setter.
 */
package com.teltedor.bo;

public class ActionResponseBO {

	private String response;

	public String getResponse() {
		return response;
	}
}
