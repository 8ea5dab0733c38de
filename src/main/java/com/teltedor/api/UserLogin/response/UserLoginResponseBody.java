/*
 * Holds the SOAP Body of a login response and reads its UserLoginResponse child into
 * UserLoginResponseData, sitting between the envelope and the result data.
 */
package com.teltedor.api.UserLogin.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference="http://tempuri.org/")
@Root(name="Body",strict=false)
public class UserLoginResponseBody {
	
	/**
	 * Optional, so this stays null when the body lacks the element.
	 */
	@Element(name="UserLoginResponse", required=false)
	private UserLoginResponseData data;

	public UserLoginResponseData getData() {
		return data;
	}

	public void setData(UserLoginResponseData data) {
		this.data = data;
	}
	
}
