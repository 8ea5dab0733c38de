package com.teltedor.bo;

import java.io.Serializable;
import java.util.List;

/**
 * One site of the user. url is the site's camera server; SureView sites (surview) are armed through
 * their groupId.
 */
public class Site implements Serializable {

	private String potentialId;
	private String siteName;
	private String url;
	private boolean surview;
	private String groupId;
	private String accountId;
	private List<CameraResponse> cameraList;

	public String getPotentialId() {
		return potentialId;
	}

	public String getSiteName() {
		return siteName;
	}

	public String getUrl() {
		return url;
	}

	public boolean getSurview() {
		return surview;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getAccountId() {
		return accountId;
	}

	public List<CameraResponse> getCameraList() {
		return cameraList;
	}

	public void setCameraList(List<CameraResponse> cameraList) {
		this.cameraList = cameraList;
	}
}
