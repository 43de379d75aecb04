/*
 * authorize stores the listener and starts the Weibo app for a result. authorizeCallBack ignores
 * other request codes and routes a cancel, a token or an error to that listener.
 */
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboException;

/**
 * Stand-in for the Weibo SDK's single sign-on: asks the Weibo app (package com.sina.weibo) for a
 * sign-in and hands its answer, which comes back through the activity's result, to the listener.
 */
public class SsoHandler {

	public static final String WEIBO_PACKAGE = "com.sina.weibo";
	public static final int REQUEST_CODE = 32973;

	private final Activity mActivity;
	private final Weibo mWeibo;
	private WeiboAuthListener mListener;

	public SsoHandler(Activity activity, Weibo weibo) {
		mActivity = activity;
		mWeibo = weibo;
	}

	public void authorize(WeiboAuthListener listener) {
		mListener = listener;
		Intent intent = new Intent().setPackage(WEIBO_PACKAGE)
				.putExtra("client_id", mWeibo.appKey)
				.putExtra("redirect_uri", mWeibo.redirectUrl)
				.putExtra("scope", mWeibo.scope);
		mActivity.startActivityForResult(intent, REQUEST_CODE);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || mListener == null) {
			return;
		}
		if (resultCode == Activity.RESULT_CANCELED) {
			mListener.onCancel();
		} else if (resultCode == Activity.RESULT_OK && data != null) {
			Bundle extras = data.getExtras();
			if (extras != null && extras.getString("access_token") != null) {
				mListener.onComplete(extras);
			} else {
				String error = extras == null ? null : extras.getString("error");
				mListener.onWeiboException(new WeiboException(error == null ? "no token" : error));
			}
		}
	}
}
