/*
 * Camera fields, all read-only except the snapshot, which has a setter so the live image can be
 * placed after parsing. The class is Serializable so cameras can travel in extras.
 */
package com.teltedor.bo;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One camera of a site. image holds the latest live snapshot and is not serialized.
 */
public class CameraResponse implements Serializable {

	private String cameraId;
	private String name;
	private String PTZ;
	private int deviceId;
	private String description;
	private boolean connected;
	/**
	 * Bitmap is not Serializable, so the field must be transient; a copy read back from a Bundle
	 * has it null.
	 */
	private transient Bitmap image;

	public String getCameraId() {
		return cameraId;
	}

	public String getName() {
		return name;
	}

	public String getPTZ() {
		return PTZ;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public String getDescription() {
		return description;
	}

	public boolean isConnected() {
		return connected;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}
}
