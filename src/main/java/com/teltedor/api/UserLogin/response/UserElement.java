/*
 * Maps the UserLoginResult element of a login SOAP response into four optional string fields that
 * are exposed only through getters. Because the root is not strict, unknown child elements are
 * ignored, and because each field has required=false, a missing element leaves its field null.
 */
package com.teltedor.api.UserLogin.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * Declares the a and i prefixes so the data-contract and schema-instance namespaces are known
 * while this element is read.
 */
@NamespaceList({
    @Namespace(prefix="a", reference="http://schemas.datacontract.org/2004/07/SVDataService.Data"),
    @Namespace(prefix="i", reference="http://www.w3.org/2001/XMLSchema-instance")
 })
@Root(name="UserLoginResult",strict=false)
public class UserElement {

	@Element(name = "GroupID", required = false)
	private String groupID;
	
	@Element(name = "Fullname", required = false)
	private String fullname;
	
	@Element(name = "UserID", required = false)
	private String userID;
	
	@Element(name = "Username", required = false)
	private String userName;
	
	public String getGroupID() {
		return groupID;
	}

	public String getFullname() {
		return fullname;
	}

	public String getUserID() {
		return userID;
	}

	public String getUsername() {
		return userName;
	}

}
