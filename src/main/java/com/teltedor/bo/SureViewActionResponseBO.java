package com.teltedor.bo;

/**
 * Reply of SureView's GroupArm and GroupDisarm; the field names are the JSON keys.
 */
public class SureViewActionResponseBO {

	private boolean GroupArm_JSONResult;
	private boolean GroupDisarm_JSONResult;

	public boolean isGroupArm_JSONResult() {
		return GroupArm_JSONResult;
	}

	public boolean isGroupDisarm_JSONResult() {
		return GroupDisarm_JSONResult;
	}
}
