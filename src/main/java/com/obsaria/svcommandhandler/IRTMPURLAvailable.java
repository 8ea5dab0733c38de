package com.obsaria.svcommandhandler;

public interface IRTMPURLAvailable {
	public void onRTMPURLAvailable(String rtmpURL);

    /**
     * This method is called when all request to start video stream has been sent to the server.
     */
    public void onStartVideoRequestComplete();
}
