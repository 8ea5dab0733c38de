/*
 * Site counters, each kept as a string, so any numeric use must parse the text first.
 */
package com.teltedor.bo;

public class SiteStatistics {

	private String activitiesSeen;
	private String theftsAverted;
	private String arrests;
	private String outputs;
	private String missed;

	public String getActivitiesSeen() {
		return activitiesSeen;
	}

	public String getTheftsAverted() {
		return theftsAverted;
	}

	public String getArrests() {
		return arrests;
	}

	public String getOutputs() {
		return outputs;
	}

	public String getMissed() {
		return missed;
	}
}
