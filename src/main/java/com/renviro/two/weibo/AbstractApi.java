/*
 * Holds the state every concrete Api shares: the host activity, an ApiHelper store opened on that
 * activity, and an OAuth listener that is set later.
 */
package com.renviro.two.weibo;

import android.app.Activity;

public abstract class AbstractApi implements Api {

	protected final Activity mActivity;
	protected final ApiHelper mApiHelper;
	protected OnOAuthListener mOAuthListener;

	public AbstractApi(Activity activity) {
		mActivity = activity;
		mApiHelper = new ApiHelper(mActivity);
	}

	@Override
	public void setOAuthListener(OnOAuthListener oAuthListener) {
		mOAuthListener = oAuthListener;
	}

}
