package com.sina.weibo.sdk.api;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for the Weibo SDK's share API; WeiboSDK.createWeiboAPI makes one. */
public interface IWeiboAPI {

	boolean registerApp();

	boolean isWeiboAppSupportAPI();

	int getWeiboAppSupportAPI();

	boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

	boolean responseListener(Intent intent, IWeiboHandler.Response response);
}
