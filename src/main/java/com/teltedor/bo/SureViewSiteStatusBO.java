/*
 * Status of a SureView site, reduced to whether it is armed.
 */
package com.teltedor.bo;

public class SureViewSiteStatusBO {

	private boolean armed;

	public boolean isArmed() {
		return armed;
	}
}
