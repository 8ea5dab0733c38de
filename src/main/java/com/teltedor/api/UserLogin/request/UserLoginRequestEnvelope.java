package com.teltedor.api.UserLogin.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * SOAP envelope of the UserLogin request; declares the soapenv and tem prefixes its body uses.
 */
@NamespaceList({
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
        @Namespace(prefix = "tem", reference = "http://tempuri.org/")
})
@Root(name = "soapenv:Envelope")
public class UserLoginRequestEnvelope {

    @Element(name = "soapenv:Body")
    private UserLoginRequestBody body;

    public UserLoginRequestBody getBody() {
        return body;
    }

    public void setBody(UserLoginRequestBody body) {
        this.body = body;
    }
}
