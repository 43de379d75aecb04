package com.weibo.sdk.android;

/** Stand-in for the Weibo SDK's error: a sign-in the Weibo app refused. */
public class WeiboException extends Exception {

	public WeiboException(String message) {
		super(message);
	}
}
