/*
 * Retrofit client that sends every request through UrlConnectionClient, adding nothing of its own.
 */
package com.renviro.two.network;

import android.content.Context;

import retrofit.client.UrlConnectionClient;

/**
 * 网络请求的Client，通过HttpURLConnection发送（遵循系统的代理设置）
 */
public class TwoClient extends UrlConnectionClient {

	public TwoClient(Context context) {
		super();
	}
}
