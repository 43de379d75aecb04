/*
 * Builds an IWeiboAPI that judges Weibo support by the installed com.sina.weibo version code, with
 * 0 when that package is absent. Shares go out as an intent to that package, and a response is
 * reported only when the result intent carries errCode.
 */
package com.sina.weibo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.BaseResponse;
import com.sina.weibo.sdk.api.IWeiboAPI;
import com.sina.weibo.sdk.api.IWeiboHandler;
import com.sina.weibo.sdk.api.SendMultiMessageToWeiboRequest;

/**
 * Stand-in for the Weibo SDK's share entry (no Weibo SDK is served here): shares go to the Weibo
 * app, package com.sina.weibo, as an Intent that carries the message.
 */
public class WeiboSDK {

	public static final String WEIBO_PACKAGE = "com.sina.weibo";

	public static IWeiboAPI createWeiboAPI(final Context context, final String appKey,
			boolean checkSignature) {
		return new IWeiboAPI() {

			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean isWeiboAppSupportAPI() {
				return getWeiboAppSupportAPI() > 0;
			}

			@Override
			public int getWeiboAppSupportAPI() {
				try {
					return context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					return 0;
				}
			}

			@Override
			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
				Intent intent = new Intent().setPackage(WEIBO_PACKAGE)
						.putExtra("appKey", appKey)
						.putExtra("transaction", request.transaction);
				if (request.multiMessage.textObject != null) {
					intent.putExtra("text", request.multiMessage.textObject.text);
				}
				if (request.multiMessage.imageObject != null) {
					intent.putExtra("imageData", request.multiMessage.imageObject.imageData);
				}
				activity.startActivity(intent);
				return true;
			}

			@Override
			public boolean responseListener(Intent intent, IWeiboHandler.Response response) {
				if (intent == null || !intent.hasExtra("errCode")) {
					return false;
				}
				BaseResponse baseResponse = new BaseResponse();
				baseResponse.errCode = intent.getIntExtra("errCode", 0);
				response.onResponse(baseResponse);
				return true;
			}
		};
	}
}
