package com.tencent.mm.sdk.openapi;

/** Stand-in for WeChat's SDK API; WXAPIFactory.createWXAPI makes one. */
public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(SendMessageToWX.Req req);
}
