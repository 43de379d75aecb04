/*
 * Maps an ApiType to its Api implementation: WEIBO yields a WeiBoApi, and any other value throws
 * UnsupportedOperationException.
 */
package com.renviro.two.weibo;

import android.app.Activity;

public class ApiFactory {

	public static Api createApi(ApiType apiType, Activity activity) {
		switch (apiType) {
		case WEIBO:
			return new WeiBoApi(activity);
		default:
			throw new UnsupportedOperationException("Unknown api type: "
					+ apiType);
		}
	}

}
