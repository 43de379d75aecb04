/*
 * Holds the status code and message returned for a feedback submission.
 */
package com.renviro.two.data;

public class FeedbackInfo {
	public int status;
	public String msg;
}
