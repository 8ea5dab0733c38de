/*
 * Empty Simple XML type mapped to the SOAP body element of a login request.
 */
package com.teltedor.api.UserLogin.request;

import org.simpleframework.xml.Root;

@Root(name="soapenv:Body")
public class UserLoginRequestBody {

}
