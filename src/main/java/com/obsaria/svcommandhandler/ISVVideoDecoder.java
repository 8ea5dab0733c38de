/*
 * Callback contract for receiving decoded frames and status messages.
 */
package com.obsaria.svcommandhandler;

public interface ISVVideoDecoder
{
	void newFrameAvailable(byte[] imgData, int width, int height, int pts);
	void raiseMessage(String errorMessage, int statusCode);
}
