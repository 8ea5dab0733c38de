/*
 * Builds request URLs as plain strings for the app's backend services, without making any request.
 * Login and notification URLs use the shield base, and arm and disarm URLs use the console base.
 * Statistics, clips and version URLs use the workspace base, calendar events use the CRM base, and
 * group calls use the REST JSON base. Per-site calls join onto a base url the caller passes in.
 * Some values pass through Utils.getEncoded or URLEncoder; the rest are appended exactly as given.
 */
package com.teltedor.utils;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

public class UrlUtility {

	public static final String SHIELD_URL = "https://workspace.vendor.example:8443/monitor-shield/";
	
	public static final String CONSOLE_URL = "https://console1.vendor.example:8443/monitor-console/";
	public static final String CONSOLE_URL_ARM_DISARM = "https://console-x.vendor.example:8443/monitor-console/";
	
	public static final String NOTIFY_URL = "https://workspace.vendor.example:8443/monitor-shield/";
	
	public static final String TESTWORKSPACE_URL = "http://testworkspace.vendor.example:777/monitor-workspace/";
	public static final String WORKSPACE_URL = "https://workspace.vendor.example:8443/monitor-workspace/";
	//crm 
	public static final String CRM_URL = "https://crm.vendor.example:85/";

	public static final String SUREVIEW_BASE_URL = "https://app.vendor.example:14989/RESTapi/JSON/";

	// video proxy of CommandHandler: live video and recorded event video
	public static final String VIDEO_PROXY_HOST = "video.vendor.example";
	public static final int VIDEO_PROXY_PORT = 8000;
	
	/**
	 * Only the user name and password go through Utils.getEncoded; deviceId is appended as given.
	 */
	public static String getLoginUrl(String username, String password,
			String deviceId) {
		String url = SHIELD_URL + "2.0/mobile?"

		+ "action=" + "LOGIN" + "&userName=" + Utils.getEncoded(username)

		+ "&password=" + Utils.getEncoded(password) + "&deviceId=" + deviceId;
		
		return url;
	}

	public static String getNotificationStatus(String userName){
		String url=NOTIFY_URL+
				"MobileNotificationServlet?bean=getstatus&username="+Utils.getEncoded(userName);
		Log.i("NotifyUrl------", url);
		return url;
	}
	/**
	 * Only the user name is encoded; status and potentialId are appended as given.
	 */
	public static String updateNotificationStatus(String userName,String eventStatus, String potentialId){
		String url=NOTIFY_URL+
				"MobileNotificationServlet?bean=savestatus&username="+Utils.getEncoded(userName)+"&status="+eventStatus+"&id="+potentialId;
		Log.i("NotifyUrl------", url);
		return url;
	}
	
	/**
	 * The path begins with a slash and is appended to the caller's base exactly as given.
	 */
	public static String getCamerasUrl(String potentialId,String url){
		String camerasUrl=url+"/ProvigilService?event=potential&potentialId="+potentialId;
		return camerasUrl;
		
		
	}
	public static String getSureViewCamerasUrl(String potentialId,String url){
		String camerasUrl=url+"/2.0/mobile?action=SITEWISECAMERAS&potentialId="+potentialId;
		return camerasUrl;
		
		
	}
	
	/**
	 * The server action is chosen by the action parameter. Message text, name and user are
	 * encoded, while potentialId and deviceId are appended as they are.
	 */
	public static String getActivateUrl(String potentialId,String deviceId,String messageText,String action, String name,String user){
		String activateUrl = CONSOLE_URL_ARM_DISARM
				+ "/mobileApinew?action=" + action + "&potentialId="
				+ potentialId + "&deviceId=" + deviceId + "&messageText=" + Utils.getEncoded(messageText)  +"&name="+Utils.getEncoded(name) + "&user="+Utils.getEncoded(user);
		return activateUrl;
		
		
	}
	
	public static String getSureViewActivateUrl(String auth,String groupId){
		String activateUrl = SUREVIEW_BASE_URL
				+ "GroupArm?groupid=" + groupId + "&auth="
				+ auth;
		return activateUrl;
	}
	
	/**
	 * The numeric reason id is appended as a decimal number alongside the rearm-in value and the
	 * group id.
	 */
	public static String getSureViewDeActivateUrl(String rearmIn,int reason,String auth,String groupId){
		String deActivateUrl = SUREVIEW_BASE_URL
				+ "GroupDisarm?groupid=" + groupId + "&rearmin=" + rearmIn
				+ "&disarmreasonid=" + reason + "&auth=" + auth;
		return deActivateUrl;
	}
	
/**
 * Only UnsupportedEncodingException is caught, so messageText must be non-null for
 * URLEncoder.encode to return.
 */
public static String getDeActivateUrl(String potentialId,String deviceId,String messageText,String action, String untilHour,String untilMin, String amPm, String name,String user){
		
	try {
		messageText = URLEncoder.encode(messageText, "UTF-8");
	} catch (UnsupportedEncodingException e) {
		// UTF-8 is always supported; keep the raw text otherwise
	}
	
	String deActivateUrl = CONSOLE_URL_ARM_DISARM + "/mobileApinew?action="
				+ action + "&potentialId=" + potentialId + "&deviceId="
				+ deviceId + "&untilHour=" + untilHour + "&untilMin=" + untilMin
				+ "&amPm=" + amPm + "&messageText=" + messageText +"&name="+Utils.getEncoded(name) + "&user="+Utils.getEncoded(user);
		
		return deActivateUrl;
		
		
	}

/**
 * The query is assembled first and then prefixed with the CRM base and its authentication
 * parameter. Both times come from the calendars formatted with the pattern "HH:mm", while the date
 * strings are inserted as given.
 */
public static String getPSAUrl(String event_name, String description, String start_date_only,Calendar startCal, String end_date_only, Calendar endCal,String repeat, String accountid) {
	
	String url =	"&event_name="+Utils.getEncoded(event_name)
			+"&description="+Utils.getEncoded(description)+"&start_date="+start_date_only +"&start_time="+DateUtil.getStringFromCal("HH:mm", startCal)
			+"&end_date="+end_date_only+"&end_time="+DateUtil.getStringFromCal("HH:mm", endCal)
			+"&accountid="+accountid+"&repeat="+repeat;
	
	url = CRM_URL +"/calendar_api.php?authentication=YOUR_CRM_AUTH_TOKEN" + url;
			
	return url;
}
	
	/**
	 * The camera id and move name are appended unencoded to the caller's base.
	 */
	public static String getPtzUrl(String cameraId,String ptzMove,String url){
		String operatePtz=url+"//ProvigilService?event=operateptz&operation="+ptzMove+"&cameraId="+cameraId;
		return operatePtz;
		
		
	}
	
	public static String getSiteStatusUrl(String url,String potentialId){
		String siteStausUrl=url+"/CameraService?event=MonitoringStatus&potentialId="+potentialId;
		return siteStausUrl;
	}
	public static String getSureViewSiteStatusUrl(String groupId,String auth){
		// Both the group id and the auth value are appended as given.
		String siteStausUrl=SUREVIEW_BASE_URL+"GroupsGetList?GroupID="+groupId+"&auth="+auth;
		return siteStausUrl;
	}
	
	public static String getCurrentStatsUrl(String potentialId, String strDevice) {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so March is 2 and becomes 3. The result has no zero
		// padding, giving date=<year>-3.
		int month = cal.get(Calendar.MONTH);
		month += 1;
		String url = WORKSPACE_URL + "/mobile?action=statistics&potentialId="
				+ potentialId + "&device=" + strDevice + "&date=" + year + "-"
				+ month;
		return url;
	}

	public static String getHistoryStatsUrl(String potentialId, String strDevice) {
		String url = WORKSPACE_URL + "/mobile?action=statistics&potentialId="
				+ potentialId + "&device=" + strDevice;
		return url;
	}

	public static String getClipsUrl(String potentialId, String strDevice) {
		String url = WORKSPACE_URL + "/mobile?action=clips&potentialId="
				+ potentialId + "&device=" + strDevice;
		return url;

	}
	
	public static String getTurnOnOutputsUrl(String url,String potentialId, String userName) {
		// bypasscheck=true is appended on every call, and userName is not encoded.
		String turnOnUrl=url+"/ProvigilService?event=TurnOnOutputs&potentialId="+potentialId+"&userName="+userName+"&bypasscheck=true";
		return turnOnUrl;
	}
	
	public static String getVersionInfo() {
		// The path has no leading slash and relies on the base ending in one.
		String url = WORKSPACE_URL + "mobile?action=checkAppVersion";

		return url;
	}

}
