/*
 * Drives a live or recorded video stream through a native decoder library. For live video, start
 * builds a ProxyCommandHandler that opens a server session. The proxy's callbacks here first
 * register and set the stream URL on the native side, then start it once the start request
 * completes. For recorded video, startAuditPlayback builds an HTTP URL itself and runs register,
 * setURL and start in that order. Frames and messages arriving at newFrameAvailable and
 * raiseMessage are forwarded to the supplied ISVVideoDecoder when one is set.
 */
package com.obsaria.svcommandhandler;

import android.net.Uri;

public class CommandHandler implements ISVVideoDecoder, IRTMPURLAvailable {

    static
    {
        // The native methods below need this library loaded before any instance calls them, and
        // the static block runs once, when the class is first loaded.
        System.loadLibrary("SVVideoDecoder");
    }	

	public ISVVideoDecoder _videoDecoder;
	public CommandHandler(String username, String password, String host, int port, ISVVideoDecoder videoDecoder)
	{
		_username = username;
		_password = password;
		_host = host;
		_port = port;
		_videoDecoder = videoDecoder;
	}
	
	public String _username;
	public String _password;
	public String _host;
	public int _port;

	public void start(int deviceId)
	{
	    
		// Stops the previous proxy's heartbeat before replacing it, so a second call to start does
		// not leave the old loop posting heartbeats.
		if (_proxy != null)
			_proxy.StopHeartbeat();
		_proxy = new ProxyCommandHandler(this, _host, _port);
		_proxy.CreateMobileVideoSession(_username, _password, deviceId);
	}
	

	public void startAuditPlayback(int auditRecordId, String signatureForThisVideo)
	{
	    StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("http://");
        strBuilder.append(_host);
        strBuilder.append(":");
        strBuilder.append(_port);
        strBuilder.append("/getData?eventrecord=");
        strBuilder.append(auditRecordId);
        strBuilder.append("&user=");
        strBuilder.append(Uri.encode(_username));
        strBuilder.append("&password=");
        strBuilder.append(Uri.encode(_password));
        
        // fileid is added only for a non-empty signature; with record 42 and no signature the URL
        // ends at the encoded password, after "eventrecord=42".
        if (signatureForThisVideo != null && !signatureForThisVideo.isEmpty())
        {
            strBuilder.append("&fileid=");
            strBuilder.append(signatureForThisVideo);
        }
        
        register();
        setURL(strBuilder.toString());
        start();
        
	}
	
	private ProxyCommandHandler _proxy;
	
	public void stop()
	{
		if (_proxy != null)
			_proxy.StopHeartbeat();
		// false is passed as blockWaitCompletion, so this call does not ask the native side to
		// wait for completion.
		stop(false);
	}

	
	@Override
	public void newFrameAvailable(byte[] imgData, int width, int height, int pts) {
		if (_videoDecoder != null)
		{
			_videoDecoder.newFrameAvailable(imgData, width, height, pts);
		}
	}

	@Override
	public void raiseMessage(String message, int statusCode) {
		if (_videoDecoder != null)
		{
			_videoDecoder.raiseMessage(message, statusCode);
		}
	}

    private native void setURL(String url);
    private native int start();
	private native void stop(boolean blockWaitCompletion);
	private native void register();

	@Override
	public void onRTMPURLAvailable(String rtmpURL) {
		// Same register-then-setURL order as startAuditPlayback; the native start follows later,
		// in onStartVideoRequestComplete.
		register();
        setURL(rtmpURL);
		
	}

    @Override
    public void onStartVideoRequestComplete() {
        start();        
    }
	
}
