/*
 * Runs the HTTP handshake that opens a mobile video session on a proxy server and keeps it alive.
 * CreateMobileVideoSession posts the encrypted credentials, and a reply that is one quoted GUID
 * becomes the client id. That reply starts a heartbeat thread, reports the RTMP URL to the
 * listener and posts StartMobileVideoSession. commandHandlerStatus records which request was sent
 * last, so onRemoteCallComplete knows how to read each reply. StopHeartbeat ends the keep-alive
 * loop.
 */
package com.obsaria.svcommandhandler;

import android.annotation.SuppressLint;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProxyCommandHandler implements RESTClient.RESTResponse {

	// VAR DECLARE 
	private String proxyHost = "";
	private String proxyCommandHandlerExtension = "/RESTCommandHandler/";
	private int proxyPort = 8000;
	private int proxyDeviceId = -1;
	private CommandHandlerStatus commandHandlerStatus = CommandHandlerStatus.NOT_CONNECTED;

	private String guidPattern = "\\{?(?:[a-fA-F0-9]{8})-(?:[a-fA-F0-9]{4}-){3}(?:[a-fA-F0-9]{12})\\}?";
	private String clientGuid;

	private boolean isMobileSession = false;

	private IRTMPURLAvailable rtmpAvailable;
	private String rtmpUrl;

	@SuppressLint("HandlerLeak")
	public ProxyCommandHandler(IRTMPURLAvailable videoStreamDisplay,
			String host, int port) {
		rtmpAvailable = videoStreamDisplay;

		proxyHost = host;

		// A port of 0 falls back to 8000.
		if (port == 0) {
			proxyPort = 8000;
		} else {
			proxyPort = port;
		}
	}

	public String BuildProxyCommand(String command) {
		String rootCommandHandler = "http://" + proxyHost + ":" + proxyPort
				+ proxyCommandHandlerExtension;

		return rootCommandHandler + command;
	}

	private int retries = 0;

	public void CreateMobileVideoSession(String username, String password,
			int deviceId) {
		proxyDeviceId = deviceId;
		StringBuilder command = new StringBuilder("CreateMobileVideoSession?deviceId=" + proxyDeviceId);
		
		// Append the authinfo (random key encrypted together with the username and
		// password).
		String authInfo = Crypto.GetAuthString(username, password);
		
		// GetAuthString returns an empty string when encryption throws; in that case the fixed
		// authInfo value below is sent instead.
		if (authInfo.length() > 0) 
		{
			command.append("&authInfo=" + authInfo);
		}
		else
		{
			command.append("&authInfo=YOUR_DEFAULT_AUTH_INFO");
		}

		RESTClient restClient = new RESTClient(this, BuildProxyCommand(command.toString()));
		restClient.executePOSTCommand("");
		// onRemoteCallComplete reads this status to decide how to parse the reply to the request
		// just posted.
		commandHandlerStatus = CommandHandlerStatus.CREATE_MOBILE_VIDEO_SESSION;
	}

	public void StartMobileVideoSession() {
		
		String command = "StartMobileVideoSession?clientId=" + clientGuid + "&deviceId=" + proxyDeviceId;

		RESTClient restClient = new RESTClient(this, BuildProxyCommand(command));
		restClient.executePOSTCommand("");
		commandHandlerStatus = CommandHandlerStatus.START_MOBILE_VIDEO_SESSION;
	}

	private int input1 = -1;
	private int serverId = -1;

	@Override
	public void onRemoteCallComplete(String response) {

		// Null or "Request Error" replies are dropped without changing the status, so the listener
		// gets no callback for them.
		if (response == null || response.contains("Request Error")) {
			return;
		}

		switch (commandHandlerStatus) {
		case CREATE_MOBILE_VIDEO_SESSION:
			if (response != null
					&& Pattern.compile(guidPattern, Pattern.CASE_INSENSITIVE)
							.matcher(response).find()) {
				Pattern regQuoted = Pattern.compile("\"(.*?)\"");
				Matcher matcherQuoted = regQuoted.matcher(response);

				// matches() requires the whole reply to be one quoted string, and group 1 is the
				// text inside the quotes. A GUID with other text around the quotes passes the find
				// above but is ignored here.
				if (matcherQuoted.matches()) {
					clientGuid = matcherQuoted.group(1);
					rtmpUrl = "rtmp://" + proxyHost + "/immixDeviceController/video:"
							+ clientGuid;
					
					heartbeatThread = new HeartbeatThread();
					heartbeatThread.setRunning(true);
					heartbeatThread.setClientGuid(clientGuid);
					heartbeatThread.start();
					
					//Call back the user with the RTMP URL
					rtmpAvailable.onRTMPURLAvailable(rtmpUrl);
					// Runs after onRTMPURLAvailable has returned, so the listener already holds
					// the URL when this reply reaches the START_MOBILE_VIDEO_SESSION case.
					StartMobileVideoSession();
				}
			}
			break;

		// Any reply to the start request that is not an error counts as completion, and its
		// content is not checked.
		case START_MOBILE_VIDEO_SESSION:
		    //Call back the user to notify when the start video request response is received.
			rtmpAvailable.onStartVideoRequestComplete();
		}
	}
	
	// thread to maintain the heartbeat between client and server
    private HeartbeatThread heartbeatThread; 

	public void StopHeartbeat() {
		if (heartbeatThread != null) {
			heartbeatThread.setRunning(false);
			// The interrupt wakes the thread from its sleep; with running already false, the loop
			// then exits at its next check instead of waiting out the 10 seconds.
			heartbeatThread.interrupt();
		}
	}

	public class HeartbeatThread extends Thread implements RESTClient.RESTResponse {

		/**
		 * volatile, so a value written by StopHeartbeat on another thread is seen by the loop in
		 * run.
		 */
		private volatile boolean running = false;

		private String clientGuid;
		
		public void setRunning(boolean running)
		{
			this.running = running;
		}
		
		public void setClientGuid(String clientGuid)
		{
			this.clientGuid = clientGuid;
		}
		
		public void Heartbeat()
		{
			String command = "Heartbeat?sessionId=" + clientGuid;

			RESTClient restClient = new RESTClient(this, BuildProxyCommand(command));
			restClient.executePOSTCommand("");
		}

		/**
		 * Heartbeat replies are ignored.
		 */
		@Override
		public void onRemoteCallComplete(String response) {
		}

		@Override
		public void run() {
			// The first heartbeat goes out at once, then one about every 10 seconds until running
			// turns false.
			while (running) {
				Heartbeat();

				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	
	
}
