package com.weibo.sdk.android;

/**
 * Stand-in for the Weibo SDK's app registration (no Weibo SDK is served here): keeps the app key,
 * the redirect url and the scope that a sign-in asks for.
 */
public class Weibo {

	public final String appKey;
	public final String redirectUrl;
	public final String scope;

	private Weibo(String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}

	public static Weibo getInstance(String appKey, String redirectUrl, String scope) {
		return new Weibo(appKey, redirectUrl, scope);
	}
}
