/*
 * Declares two callbacks, one for a result object and one for notification data.
 */
package com.teltedor.interfaces;

public interface IHTTPResponse {

	public void reponseCallback(Object result);
	public void reponseNotifyCallback(final Object data);

}
