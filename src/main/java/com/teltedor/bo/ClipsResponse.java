package com.teltedor.bo;

import java.io.Serializable;

/**
 * One recorded clip of a site; clipDate reads "yyyy-MM-ddTHH:mm:ss".
 */
public class ClipsResponse implements Serializable {

	private String clipUrl;
	private String cameraName;
	private String clipDate;

	public String getClipUrl() {
		return clipUrl;
	}

	public String getCameraName() {
		return cameraName;
	}

	public String getClipDate() {
		return clipDate;
	}
}
