package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK's handler of the Weibo app's answers. */
public interface IWeiboHandler {

	interface Response {
		void onResponse(BaseResponse baseResp);
	}
}
