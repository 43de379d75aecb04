/*
 * Builds an IWXAPI that checks whether com.tencent.mm is installed. Each share goes to that
 * package as a new-task intent, with webpageUrl or imageData added according to the media object's
 * type.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Stand-in for WeChat's SDK entry (the WeChat SDK served here has other packages and another
 * API): shares go to the WeChat app, package com.tencent.mm, as an Intent that carries the
 * message.
 */
public class WXAPIFactory {

	public static final String WECHAT_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(final Context context, final String appId,
			boolean checkSignature) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				WXMediaMessage message = req.message;
				Intent intent = new Intent().setPackage(WECHAT_PACKAGE)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra("appId", appId)
						.putExtra("transaction", req.transaction)
						.putExtra("scene", req.scene)
						.putExtra("title", message.title)
						.putExtra("description", message.description)
						.putExtra("thumbData", message.thumbData);
				if (message.mediaObject instanceof WXWebpageObject) {
					intent.putExtra("webpageUrl", ((WXWebpageObject) message.mediaObject).webpageUrl);
				} else if (message.mediaObject instanceof WXImageObject) {
					intent.putExtra("imageData", ((WXImageObject) message.mediaObject).imageData);
				}
				context.startActivity(intent);
				return true;
			}
		};
	}
}
