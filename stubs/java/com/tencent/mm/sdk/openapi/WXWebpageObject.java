package com.tencent.mm.sdk.openapi;

/** Stand-in for WeChat's SDK web page share. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
