/*
 * Declares a single callback that is handed a LoginResponse object.
 */
package com.teltedor.interfaces;

import com.teltedor.bo.LoginResponse;

public interface LoginCallback {

    public void setLoginResponse(LoginResponse response);

}
