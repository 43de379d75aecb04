/*
 * Implements Api on the Weibo SDKs. signIn runs single sign-on through SsoHandler, and
 * AuthDialogListener turns the result into a stored ApiStore and OAuth listener callbacks.
 * isSignIn reloads that record through ApiHelper and checks the token's session validity, while
 * signOut deletes the record. share builds a text and/or image message and sends it to the
 * installed Weibo client through IWeiboAPI. mApiStore is overwritten by the constructor, isSignIn
 * and the auth callback alike.
 */
package com.renviro.two.weibo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.sina.weibo.sdk.WeiboSDK;
import com.sina.weibo.sdk.api.IWeiboAPI;
import com.sina.weibo.sdk.api.IWeiboHandler;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.renviro.two.Constants;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.sso.SsoHandler;
import com.weibo.sdk.android.util.AccessTokenKeeper;

public class WeiBoApi extends AbstractApi {

	private final String TAG = "sharer";

	private IWeiboAPI mIWeiBoAPI;
	private Weibo mWeiBo;
	private ApiStore mApiStore;
	private SsoHandler mSsoHandler;

	public WeiBoApi(Activity activity) {
		super(activity);

		mWeiBo = Weibo.getInstance("YOUR_WEIBO_APP_KEY",
				"http://www.app.example",
				Constants.SCOPE);
		mIWeiBoAPI = WeiboSDK.createWeiboAPI(mActivity,
				"YOUR_WEIBO_APP_KEY", true);
		// The record is loaded once here, and isSignIn reloads it on every call, so sign-outs made
		// since construction are seen there.
		mApiStore = mApiHelper.getApiStore(ApiType.WEIBO);
	}

	@Override
	public boolean isSignIn() {

		// Reads the database on every call and sets mApiStore to null when no record exists.
		// Validity is left to the SDK's Oauth2AccessToken, built from the stored token and
		// expires_in string.
		mApiStore = mApiHelper.getApiStore(ApiType.WEIBO);
		if (mApiStore == null) {
			return false;
		} else {
			String accessToken = mApiStore.getAccessToken();
			String expires_in = mApiStore.getExpiresIn();
			Oauth2AccessToken mAccessToken = new Oauth2AccessToken(accessToken,
					expires_in);
			return mAccessToken.isSessionValid();
		}

	}

	@Override
	public void signIn() {
		try {
			Log.e(TAG, "signIn start-------------");
			// Probes for the SSO class first; if it is missing, only a log line is written and the
			// OAuth listener gets no callback.
			Class.forName("com.weibo.sdk.android.sso.SsoHandler");
			mSsoHandler = new SsoHandler(mActivity, mWeiBo);
			mSsoHandler.authorize(new AuthDialogListener());
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "不支持sso分享-------");
		}
	}

	@Override
	public void signOut() {
		// Only the local record is deleted; the token saved through AccessTokenKeeper is not
		// touched here.
		mApiHelper.deleteApiStore(ApiType.WEIBO);
	}

	@Override
	public void setResponseListener() {
		// The activity must implement IWeiboHandler.Response, or this cast throws
		// ClassCastException. The activity's current intent is passed so the SDK can deliver its
		// response.
		if (mIWeiBoAPI != null) {
			mIWeiBoAPI.responseListener(mActivity.getIntent(),
					(IWeiboHandler.Response) mActivity);
		}
	}

	@Override
	public void share(Part part) {
		Log.e(TAG, "share------------");
		mIWeiBoAPI.registerApp(); // 将应用注册到微博客户端
		// If the client reports no API support, the listener's onToast fires, so setOAuthListener
		// must be called before share. A support level below 10351 sends nothing and fires no
		// callback.
		if (mIWeiBoAPI.isWeiboAppSupportAPI()) {
			int supportApi = mIWeiBoAPI.getWeiboAppSupportAPI();
			if (supportApi >= 10351) {
				WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
				String content = part.getContent();
				Bitmap shareBitmap = part.getShareBitmap();
				// Text and image are each optional: empty content or a null bitmap just leaves
				// that object out, and the request is sent even when both are absent.
				if (!TextUtils.isEmpty(content)) {
					TextObject textObject = new TextObject();
					textObject.text = content;
					weiboMessage.textObject = textObject;
				}
				if (shareBitmap != null) {
					ImageObject imageObject = new ImageObject();
					imageObject.setImageObject(shareBitmap);
					weiboMessage.imageObject = imageObject;
				}
				SendMultiMessageToWeiboRequest req = new SendMultiMessageToWeiboRequest();
				// The current time in milliseconds, as a string, serves as this request's
				// transaction value.
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.multiMessage = weiboMessage;
				mIWeiBoAPI.sendRequest(mActivity, req);
			}
		} else {
			mOAuthListener.onToast();
		}
	}

	/**
	 * Returns null until signIn has created the handler.
	 */
	public SsoHandler getSsoHandler() {
		return mSsoHandler;
	}

	/**
	 * Success, cancels, dialog errors and WeiboException reach the OAuth listener.
	 */
	class AuthDialogListener implements WeiboAuthListener {

		/**
		 * Cookies are cleared first, and a failure there is only logged, so sign-in still goes on.
		 * The token, expires_in and uid are read from the result bundle by key.
		 */
		@Override
		public void onComplete(Bundle values) {
			try {
				CookieSyncManager.createInstance(mActivity);
				CookieManager.getInstance().removeAllCookie();
			} catch (Exception e) {
				Log.e(TAG, "");
			}

			String accessToken = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			String uid = values.getString("uid");
			Log.e(TAG, "accesstoken ---- received  " + expires_in);
			Oauth2AccessToken mAccessToken = new Oauth2AccessToken(accessToken,
					expires_in);
			// The token is kept, in the SDK's keeper and in the store that isSignIn reads, and the
			// listener told only when the session is valid; otherwise no callback fires.
			if (mAccessToken.isSessionValid()) {
				AccessTokenKeeper.keepAccessToken(mActivity, mAccessToken);
				// The new record carries only the type, uid, token and expires_in, so nickname,
				// avatar, refresh token and expiry time are stored as null and replace the
				// previous row's values.
				mApiStore = new ApiStore();
				mApiStore.setApiType(ApiType.WEIBO);
				mApiStore.setApiId(uid);
				mApiStore.setAccessToken(accessToken);
				mApiStore.setExpiresIn(expires_in);
				mApiHelper.setApiStore(mApiStore);
				if (mOAuthListener != null) {
					Log.e(TAG, "success-------------------");
					mOAuthListener.onComplete();
				}
			}
		}

		@Override
		public void onError(WeiboDialogError e) {
			// With no listener set, this and the other failure callbacks are dropped.
			if (mOAuthListener != null) {
				mOAuthListener.onError(e);
			}
		}

		@Override
		public void onCancel() {
			if (mOAuthListener != null) {
				mOAuthListener.onCancel();
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			if (mOAuthListener != null) {
				mOAuthListener.onError(e);
			}
		}

	}

}
