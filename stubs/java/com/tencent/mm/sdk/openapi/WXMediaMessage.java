package com.tencent.mm.sdk.openapi;

/** Stand-in for WeChat's SDK share message: a media object with its title, text and thumb. */
public class WXMediaMessage {

	/** What a message carries: a web page or a picture. */
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
