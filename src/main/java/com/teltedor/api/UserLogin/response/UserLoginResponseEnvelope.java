/*
 * Root of the login response mapping: the SOAP Envelope in the s namespace, whose Body child is
 * read into UserLoginResponseBody.
 */
package com.teltedor.api.UserLogin.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(prefix="s", reference="http://schemas.xmlsoap.org/soap/envelope/")
@Root(name="s:Envelope")
public class UserLoginResponseEnvelope {

	/**
	 * Left null when no Body element is present.
	 */
	@Element(name="Body", required=false)
    private UserLoginResponseBody body;

	public UserLoginResponseBody getBody() {
		return body;
	}

	public void setBody(UserLoginResponseBody body) {
		this.body = body;
	}
	
}
