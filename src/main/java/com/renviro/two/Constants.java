/*
 * Holds shared constants: server base paths, external-storage locations for cached and shared
 * images, a permission scope string, reading-size codes and the suffix that marks blurred image
 * names.
 */
package com.renviro.two;

import android.os.Environment;

public class Constants {
	public static final String WEIBO_API_URL = "http://www.appmaker.example";
	public static final String WEIBO_API_ID = "YOUR_WEIBO_APP_ID";
	public static final String IPOINTEK_URL = "http://www.feedbackhost.example/feedback/";
	public static final String TWO_DOWNLOAD_URL = "http://www.appmaker.example:8001/download.html";
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	/**
	 * Evaluated once when the class loads, so the path reflects the external storage directory as
	 * it was at that moment.
	 */
	public static final String SHARE_IMAGE_PATH = Environment
			.getExternalStorageDirectory().toString() + "/two_share.jpg";

	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";

	public static final String TWO_NEWS_FIRST = Environment
			.getExternalStorageDirectory().toString() + "/TwoNews";
	public static final String TWO_NEWS_DISPLAY_IMAGE = TWO_NEWS_FIRST
			+ "/displayImage";
	public static final String TWO_NEWS_BLUR_IMAGE = TWO_NEWS_FIRST
			+ "/blurImage";
	public static final String BASE_URL = "http://www.appmaker.example:8001";
	/**
	 * The image and article paths are built on BASE_URL, so changing the host moves thumbnails and
	 * share links together.
	 */
	public static final String IMAGE_PATH = BASE_URL + "/assets";
	public static final String ARTICLE_PATH = BASE_URL + "/mobile/article?id=";
	public static final int READ_SIZE_BIG = 0;
	public static final int READ_SIZE_MEDIUM = 1;
	public static final int READ_SIZE_SMALL = 2;
	public static final String BLURRED_SUFFIX = "_blurred";
	
}
