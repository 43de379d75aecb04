package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK's answer to a share: its error code, 0 for success. */
public class BaseResponse {
	public int errCode;
}
