/*
 * Holds a user's rating, service plan and issues exactly as the constructor received them; nothing
 * changes them afterwards, and getIssues returns the same array reference it was given.
 */
package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.model;

/**
 * A user's rating of the connection, sent with BroadbandTester.rateConnection.
 */
public class Comment {

	private String rating;
	private String servicePlan;
	private String[] issues;

	public Comment(String rating, String servicePlan, String[] issues) {
		this.rating = rating;
		this.servicePlan = servicePlan;
		this.issues = issues;
	}

	public String getRating() {
		return rating;
	}

	public String getServicePlan() {
		return servicePlan;
	}

	public String[] getIssues() {
		return issues;
	}
}
