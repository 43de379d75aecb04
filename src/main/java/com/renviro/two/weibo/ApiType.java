/*
 * Lists account types, each with the integer code ApiHelper stores in api_type.
 */
package com.renviro.two.weibo;

public enum ApiType {

	WEIBO(0);

	private final int mType;

	ApiType(int type) {
		mType = type;
	}

	public int getType() {
		return mType;
	}

}
