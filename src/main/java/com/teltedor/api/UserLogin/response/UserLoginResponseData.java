/*
 * Middle layer of the login response mapping: it reads the UserLoginResponse element and holds its
 * UserLoginResult child as a UserElement, so callers walk from the envelope to the body, then this
 * object, then the user fields.
 */
package com.teltedor.api.UserLogin.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@NamespaceList({
    @Namespace(prefix="a", reference="http://schemas.datacontract.org/2004/07/SVDataService.Data"),
    @Namespace(prefix="i", reference="http://www.w3.org/2001/XMLSchema-instance")
 })
@Root(name="UserLoginResponse",strict=false)
public class UserLoginResponseData {
	
	// Optional, so a response without a result leaves this null rather than failing the parse.
	@Element(name = "UserLoginResult", required = false)
	private UserElement userElement;

	public UserElement getUserElement() {
		return userElement;
	}

	public void setUserElement(UserElement userElement) {
		this.userElement = userElement;
	}

}
