/*
 * Mutable holder for one share's text and bitmap; both are null until set.
 */
package com.renviro.two.weibo;

import android.graphics.Bitmap;

/**
 * 一次分享的内容：文字和图片
 */
public class Part {

	private String content;
	private Bitmap shareBitmap;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Bitmap getShareBitmap() {
		return shareBitmap;
	}

	public void setShareBitmap(Bitmap shareBitmap) {
		this.shareBitmap = shareBitmap;
	}
}
