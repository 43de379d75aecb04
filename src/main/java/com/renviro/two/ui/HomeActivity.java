/*
 * Shows the locally stored news entries in a swipeable pager that has a blank edge page at each
 * end. The user can share the current entry to Weibo or WeChat, either as a rendered image or as a
 * link. init loads both lists and the starting page, then init_view attaches the adapter, which
 * builds ContractFrameLayout pages and keeps them in mContractLayoutList. Page callbacks toggle
 * the overlays, full screen and the read/image mode held in isShareImageOrRead. The share buttons
 * turn currentPosition into a news index and build a Part or WXPart, sometimes on a background
 * thread, then post a code to mHandler so the share itself runs on the main thread.
 */
package com.renviro.two.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.api.BaseResponse;
import com.sina.weibo.sdk.api.IWeiboHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.renviro.two.Constants;
import com.renviro.two.R;
import com.renviro.two.data.TwoData;
import com.renviro.two.db.ClientDBHelper;
import com.renviro.two.util.Util;
import com.renviro.two.weibo.Api;
import com.renviro.two.weibo.ApiFactory;
import com.renviro.two.weibo.ApiType;
import com.renviro.two.weibo.OnOAuthListener;
import com.renviro.two.weibo.Part;
import com.renviro.two.weibo.WeiBoApi;
import com.renviro.two.widget.ContractFrameLayout;
import com.renviro.two.widget.MarginLRView;
import com.renviro.two.widget.MyViewPager;
import com.renviro.two.widget.ShareImageView;
import com.weibo.sdk.android.sso.SsoHandler;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements View.OnClickListener,
		ContractFrameLayout.OnContractListener, IWeiboHandler.Response {

	private final String TAG = "tester";

	private MyViewPager mViewPager;
	/**
	 * Pager position last reported by onPageSelected, edge pages included; the share cases turn it
	 * into an index into twoNewsDataList, and refreshView compares page positions against it.
	 */
	private int currentPosition;
	private List<TwoData> twoNewsDataList;
	private List<TwoData> twoNewsAdsDataList;

	private TextView shareCancel;
	/**
	 * Content id taken from the launching intent's "content_id" extra, defaulting to 0; used once
	 * to pick the starting page.
	 */
	private int currentId;

	private boolean isFullScreen = false;
	private boolean isAdOperation = false;
	/**
	 * True while the share panel is shown; pager swiping is turned off for as long as it stays
	 * true.
	 */
	private boolean isShareLayout = false;
	/**
	 * Chooses the share form: true sends title, description and URL as a link, false sends a
	 * bitmap rendered from the entry. Set by refreshView from the scroll depth, or forced to true
	 * by a title tap.
	 */
	private boolean isShareImageOrRead = false;

	private Part mPart;
	private WXPart mWXPart;

	private LinearLayout mShareLayout;

	private int mDisplayWidth;
	private int mDisplayHeight;

	private ImageView adShare, adDownload, adLink;
	private RelativeLayout shareSina, shareWeiXin, weixinFriend, mAdOperation,
			mTitleLayout;

	private Animation animationBottomOut;
	private Animation animationBottomIn;
	/**
	 * Every content page the adapter has created, tagged with its pager position. Entries are only
	 * added, so pages get reused and settings can be pushed to all of them.
	 */
	private List<ContractFrameLayout> mContractLayoutList = new ArrayList<ContractFrameLayout>();

	/**
	 * Stays null until a Sina share has called signIn; onActivityResult passes login results
	 * through it.
	 */
	private SsoHandler mSsoHandler;

	public static final int SCROLL_ITEM_NUMBER = 2;
	/**
	 * Number of pager items: news count plus ad count plus the two edge pages.
	 */
	private int pageDataSize;
	/**
	 * Zero-based position of the requested entry among the content pages, before the leading edge
	 * page is counted.
	 */
	private int pageIndex;

	private ImageView mShare, mMoreSetting;
	private SharedPreferences mSharedPreferences;
	private int mReadSize;

	private Api wbApi;

	/**
	 * Message codes handled by mHandler; background threads post them so the share calls and
	 * toasts run on the thread that owns the views.
	 */
	private static final int SHARE_TO_SINA = 0;
	private static final int SHARE_TO_WEIXIN = 1;
	private static final int SHARE_TO_FRIEND = 2;
	private static final int AD_DOWNLOAD_IMAGE = 3;

	private MyViewAdapter viewAdapter;

	/**
	 * Created during field initialisation on the activity's thread, so runnables posted from the
	 * OAuth callbacks run there.
	 */
	private final Handler sHandler = new Handler();

	/**
	 * The WeChat cases read mWXPart and isShareImageOrRead when the message is handled, not when
	 * it is sent, so those fields must already be filled before the code is posted.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AD_DOWNLOAD_IMAGE:
				makeToast("下载成功");
				break;
			case SHARE_TO_SINA:
				shareToSina();
				break;
			case SHARE_TO_WEIXIN:
				shareToWeiXin(mWXPart, false, isShareImageOrRead);
				break;
			case SHARE_TO_FRIEND:
				shareToWeiXin(mWXPart, true, isShareImageOrRead);
				break;
			default:
				break;
			}
		}
	};

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// init must come before init_view, because the adapter reads pageDataSize and init_view
		// reads pageIndex.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		init();
		init_view();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-read on every resume so a value changed elsewhere reaches every cached page. Defaults
		// to the medium size.
		mReadSize = mSharedPreferences.getInt("readSize", Constants.READ_SIZE_MEDIUM);
		// Applies the read size to cached pages only; pages created later receive mReadSize
		// through their constructor.
		for (int i = 0; i < mContractLayoutList.size(); i++) {
			mContractLayoutList.get(i).setReadSize(mReadSize);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Null until a Sina share has started; results for other requests are then not forwarded
		// at all.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 初期化参数
	 */
	private void init() {

		currentId = getIntent().getIntExtra("content_id", 0);
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		mDisplayWidth = getResources().getDisplayMetrics().widthPixels;
		mDisplayHeight = getResources().getDisplayMetrics().heightPixels;

		animationBottomOut = AnimationUtils.loadAnimation(this, R.anim.bottom_out);
		animationBottomIn = AnimationUtils.loadAnimation(this, R.anim.bottom_in);

		// The listener has to be registered right after the API is created, before any share can
		// reach signIn.
		wbApi = ApiFactory.createApi(ApiType.WEIBO, this);
		wbApi.setResponseListener();

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");

		// The "0" query fills the news list and the "1" query fills the ad list; the two lists and
		// their sizes drive every page-to-index mapping below.
		twoNewsDataList = TwoData.queryTwoNewsData(new ClientDBHelper(this),
				"0");
		// The page count adds two edge pages; for example, 5 news entries and 1 ad give 5 + 1 + 2
		// = 8 items, with content at positions 1 to 6.
		twoNewsAdsDataList = TwoData.queryTwoNewsData(new ClientDBHelper(this),
				"1");

		// 获取当前查询item的index
		pageIndex = getPageIndexById(currentId, twoNewsDataList,
				twoNewsAdsDataList);
		// 显示两边边框为两页数据
		pageDataSize = twoNewsAdsDataList != null ? twoNewsDataList.size()
				+ twoNewsAdsDataList.size() + 2 : twoNewsDataList.size() + 2;
	}

	/**
	 * 初始化view组件
	 */
	private void init_view() {

		mTitleLayout = (RelativeLayout) findViewById(R.id.home_title);
		mTitleLayout.setOnClickListener(this);

		mShare = (ImageView) findViewById(R.id.share);
		mShare.setOnClickListener(this);
		mMoreSetting = (ImageView) findViewById(R.id.setting);
		mMoreSetting.setOnClickListener(this);

		mShareLayout = (LinearLayout) findViewById(R.id.share_layout);
		shareSina = (RelativeLayout) findViewById(R.id.sina_share);
		shareSina.setOnClickListener(this);
		shareWeiXin = (RelativeLayout) findViewById(R.id.weixin_share);
		shareWeiXin.setOnClickListener(this);
		weixinFriend = (RelativeLayout) findViewById(R.id.weixin_friend);
		weixinFriend.setOnClickListener(this);
		shareCancel = (TextView) findViewById(R.id.share_cancel);
		shareCancel.setOnClickListener(this);

		mAdOperation = (RelativeLayout) findViewById(R.id.ad_operation);
		adShare = (ImageView) findViewById(R.id.ad_share);
		adShare.setOnClickListener(this);
		adDownload = (ImageView) findViewById(R.id.ad_download);
		adDownload.setOnClickListener(this);
		adLink = (ImageView) findViewById(R.id.ad_link);
		adLink.setOnClickListener(this);

		// The page listener is attached before the adapter is set, so it is already active when
		// the starting item is selected.
		mViewPager = (MyViewPager) findViewById(R.id.myPager);
		mViewPager.setOnPageChangeListener(new HomePagerChangeListener());
		viewAdapter = new MyViewAdapter(this);
		mViewPager.setAdapter(viewAdapter);

		// The +1 skips the left edge page; for example, pageIndex 2 opens pager item 3.
		mViewPager.setCurrentItem(pageIndex + 1);
	}

	/**
	 * Walks the news list, parsing each id as an integer, and stops at the first match with
	 * currentId. When there are ads, the ad takes the second content page, so every match after
	 * index 0 moves up one; for example, index 3 becomes 4, while index 0 stays 0. No match
	 * returns 0.
	 */
	private int getPageIndexById(int currentId,
			List<TwoData> twoNewsDataList, List<TwoData> twoNewsAdsDataList) {

		int pageIndex = -1;
		int index = -1;
		for (TwoData twoData : twoNewsDataList) {
			++index;
			int id = Integer.valueOf(twoData.id);
			if (id == currentId) {
				// 广告在第二页，第一条之后的新闻都后移一页
				pageIndex = (twoNewsAdsDataList != null
						&& twoNewsAdsDataList.size() > 0 && index > 0) ? (index + 1)
						: index;
				break;
			}
		}
		return (pageIndex == -1) ? 0 : pageIndex;
	}

	/**
	 * Sets the OAuth listener first and only then calls signIn; when sign-in completes, mPart
	 * (filled by the caller) is shared. The SSO handler is read after signIn so that
	 * onActivityResult can forward the login result.
	 */
	private void shareToSina() {

		wbApi.setOAuthListener(new OnOAuthListener() {
			@Override
			public void onToast() {
			}

			@Override
			public void onError(Exception e) {
				onFailureToast();
			}

			@Override
			public void onComplete() {
				wbApi.share(mPart);
			}

			@Override
			public void onCancel() {
				onCancelToast();
			}
		});
		wbApi.signIn();
		mSsoHandler = ((WeiBoApi) wbApi).getSsoHandler();
	}

	/**
	 * Both this toast and onCancelToast show the oauthor_failure string; posting through sHandler
	 * lets them be called from any thread.
	 */
	public void onFailureToast() {
		sHandler.post(new Runnable() {

			@Override
			public void run() {
				makeToast(R.string.oauthor_failure);
			}
		});
	}

	public void onCancelToast() {
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				makeToast(R.string.oauthor_failure);
			}
		});
	}

	/**
	 * Shows a toast and sends nothing when WeChat is missing. Otherwise a true flag sends
	 * part.url, title and des as a webpage, and false sends part.bitmap as an image.
	 */
	private void shareToWeiXin(WXPart part, boolean isTimeLineCb, boolean isShareImageOrRead) {

		if (!api.isWXAppInstalled()) {
			makeToast("请先安装微信!");
		} else {
			if (isShareImageOrRead) {
				weiXinShareWebpage(part.url, part.title, part.des, isTimeLineCb);
			} else {
				weiXinShareImage(part.bitmap, isTimeLineCb);
			}
		}
	}

	/**
	 * Uses the app's share logo as the thumbnail. The transaction string carries the current time
	 * in milliseconds so each request is labelled separately, and the scene is the timeline when
	 * isTimeLineCb is true, otherwise a chat session.
	 */
	public void weiXinShareWebpage(String url, String title, String des,
			boolean isTimeLineCb) {

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = des;
		Bitmap thumbBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_share_logo);
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = isTimeLineCb ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	/**
	 * The thumbnail is 48 pixels wide, and its height follows the screen's height/width ratio; for
	 * example, 1920/1080 ≈ 1.78 gives (int) 85.3 = 85 pixels.
	 */
	@SuppressWarnings("deprecation")
	private void weiXinShareImage(Bitmap image, boolean isTimeLineCb) {
		WXImageObject imageObject = new WXImageObject(image);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imageObject;
		Bitmap thumbBmp = Bitmap.createScaledBitmap(image, 48,
				(int) (48 * calculateScreenHeightWidthRatio()), true);
		msg.title = "来自TWO";
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "img" + System.currentTimeMillis();
		req.message = msg;
		req.scene = isTimeLineCb ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	/**
	 * Pushes the full-screen state to every cached page, including pages that are currently
	 * detached from the pager.
	 */
	private void setFullScreen(boolean mFullScreen) {
		for (int i = 0; i < mContractLayoutList.size(); i++) {
			mContractLayoutList.get(i).fullScreen(mFullScreen);
		}
	}

	/**
	 * 根据ContractFrameLayout的tag, 如果在一个滚动过程中滚动到底就切换到读屏
	 * 
	 * @param currentPosition
	 * @param position
	 */
	private void refreshView(int currentPosition, int position, int scrollY) {
		if (mContractLayoutList != null) {
			// 积极判断滚动条位置
			if (currentPosition == position) {
				isShareImageOrRead = (scrollY > mDisplayHeight / 4);
			}
			for (int i = 0; i < mContractLayoutList.size(); i++) {
				int tag = (Integer) mContractLayoutList.get(i).getTag();
				if (tag != currentPosition) {
					mContractLayoutList.get(i)
							.refreshView(isShareImageOrRead);
				}
			}
		}
	}

	private void onclickHomeTitle() {
		// Unlike refreshView, this forces read mode and also refreshes the current page.
		isShareImageOrRead = true;
		for (int i = 0; i < mContractLayoutList.size(); i++) {
			mContractLayoutList.get(i)
					.refreshView(isShareImageOrRead);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_title:
			onclickHomeTitle();
			break;

		// tip: settings
		case R.id.setting: {
			Intent settingIntent = new Intent(this, MoreActivity.class);
			startActivity(settingIntent);
		}
			break;

		// tip: share
		case R.id.share:
			// Each tap flips the panel; the slide-in or slide-out animation starts before the
			// visibility change, and pager swiping is locked while the panel shows.
			isShareLayout = !isShareLayout;
			if (isShareLayout) {
				mShareLayout.startAnimation(animationBottomIn);
				mShareLayout.setVisibility(View.VISIBLE);
				mViewPager.setIsScroll(false);
			} else {
				mShareLayout.startAnimation(animationBottomOut);
				mShareLayout.setVisibility(View.GONE);
				mViewPager.setIsScroll(true);
			}
			break;

		case R.id.ad_link: {
			try {
				// Opens the first ad's URL. Any exception, such as one from an empty ad list, is
				// caught and ignored, so the tap then does nothing.
				Uri uri = Uri.parse(twoNewsAdsDataList.get(0).url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} catch (Exception ex) {

			}
		}
			break;

		case R.id.ad_share:
			isShareLayout = !isShareLayout;
			if (isShareLayout) {
				mShareLayout.startAnimation(animationBottomIn);
				mShareLayout.setVisibility(View.VISIBLE);
				mViewPager.setIsScroll(false);
			} else {
				mShareLayout.startAnimation(animationBottomOut);
				mShareLayout.setVisibility(View.GONE);
				mViewPager.setIsScroll(true);
			}
			break;

		case R.id.ad_download:
			// Copies the first ad's stored image file into the album off the main thread, then
			// posts AD_DOWNLOAD_IMAGE so the toast shows on the main thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Util.addImageToAlbum(
							HomeActivity.this,
							Constants.TWO_NEWS_DISPLAY_IMAGE
							+ "/"
							+ twoNewsAdsDataList
							.get(0).normalName);
					mHandler.sendEmptyMessage(AD_DOWNLOAD_IMAGE);
				}
			}).start();
			break;

		case R.id.share_cancel:
			// Closes whichever panels are open, the share panel and the ad panel, and clears their
			// flags.
			if (isShareLayout) {
				isShareLayout = false;
				mShareLayout.startAnimation(animationBottomOut);
				mShareLayout.setVisibility(View.GONE);
				mViewPager.setIsScroll(true);
			}
			if (isAdOperation) {
				mAdOperation.setVisibility(View.GONE);
				isAdOperation = false;
			}
			break;

		// tip: share to SINA
		case R.id.sina_share: {

			// Flips the panel flag, hides the panel and gives swiping back before the share
			// starts.
			isShareLayout = !isShareLayout;
			mShareLayout.startAnimation(animationBottomOut);
			mShareLayout.setVisibility(View.GONE);
			mViewPager.setIsScroll(true);

			// Turns the pager position into a news index. With ads, position 1 gives 0, position 2
			// (the ad page) keeps 0, and position 4 gives 2. Without ads the index is the position
			// minus 1.
			int sina_index = 0;
			if (twoNewsAdsDataList != null && !twoNewsAdsDataList.isEmpty()) {
				if (currentPosition == 1) {
					sina_index = currentPosition - 1;
				} else if (currentPosition > 2) {
					sina_index = currentPosition - 2;
				}
			} else {
				sina_index = currentPosition - 1;
			}
			final TwoData twoData = twoNewsDataList.get(sina_index);

			// Read mode: builds a text post from the title, share description and share URL, with
			// the logo as the picture, and shares at once through mHandler.
			if (isShareImageOrRead) {
				mPart = new Part();
				mPart.setContent("我分享了一篇来自TWO的文章：《" + twoData.title + "》----"
						+ twoData.shareDes + twoData.shareUrl);
				mPart.setShareBitmap(BitmapFactory.decodeResource(
						this.getResources(), R.drawable.ic_share_logo));
				mHandler.sendEmptyMessage(SHARE_TO_SINA);

			} else {
				// Image mode: renders the entry's stored image and description into a view the
				// size of the display, off the main thread, and turns it into a bitmap.
				// Html.fromHtml turns the <br> tags into line breaks in plain text. A null bitmap
				// is only logged, and nothing is shared.
				new Thread(new Runnable() {
					public void run() {
						ShareImageView mShareImageView = new ShareImageView(
								HomeActivity.this, Constants.TWO_NEWS_DISPLAY_IMAGE
								+ "/" + twoData.normalName,
								twoData.description, mDisplayWidth,
								mDisplayHeight);
						Bitmap bitmap = Util
								.convertViewToBitmap(mShareImageView);

						if (bitmap != null) {
							mPart = new Part();
							String message = "全文地址:" + twoData.shareUrl
									+ "<br>";
							mPart
									.setContent(Html
											.fromHtml(
													"我分享了一张来自TWO的图片:"
															+ "<br>"
															+ message
															+ "TWO下载地址:+ http://www.app.example:8001/download.html<br>")
											.toString());
							mPart.setShareBitmap(bitmap);
							mHandler.sendEmptyMessage(SHARE_TO_SINA);
						} else {
							Log.e(TAG, "获取图片失败");
						}
					}
				}).start();
			}
		}
			break;

		// Same index mapping as the Sina case. mWXPart is created before any thread starts, so in
		// image mode the background thread only fills in its bitmap.
		case R.id.weixin_share: {
			isShareLayout = !isShareLayout;
			mShareLayout.startAnimation(animationBottomOut);
			mShareLayout.setVisibility(View.GONE);
			mViewPager.setIsScroll(true);

			int weixin_index = 0;
			if (twoNewsAdsDataList != null && !twoNewsAdsDataList.isEmpty()) {
				if (currentPosition == 1) {
					weixin_index = currentPosition - 1;
				} else if (currentPosition > 2) {
					weixin_index = currentPosition - 2;
				}
			} else {
				weixin_index = currentPosition - 1;
			}

			final TwoData weixinData = twoNewsDataList.get(weixin_index);
			mWXPart = new WXPart();

			if (isShareImageOrRead) {
				mWXPart.url = weixinData.shareUrl;
				mWXPart.title = weixinData.title;
				mWXPart.des = weixinData.shareDes;
				mHandler.sendEmptyMessage(SHARE_TO_WEIXIN);

			} else {
				new Thread(new Runnable() {
					public void run() {
						ShareImageView mShareImageView = new ShareImageView(
								HomeActivity.this,
								Constants.TWO_NEWS_DISPLAY_IMAGE
								+ "/"
								+ weixinData.normalName,
								weixinData.description, mDisplayWidth,
								mDisplayHeight);
						Bitmap bitmap = Util
								.convertViewToBitmap(mShareImageView);

						// When the bitmap is null no message is posted, so nothing is sent and no
						// toast appears.
						if (bitmap != null) {
							mWXPart.bitmap = bitmap;
							mHandler.sendEmptyMessage(SHARE_TO_WEIXIN);
						}
					}
				}).start();
			}
		}
			break;

		// Same as the WeChat case, but SHARE_TO_FRIEND makes mHandler call shareToWeiXin with
		// isTimeLineCb true, which targets the timeline scene.
		case R.id.weixin_friend: {
			isShareLayout = !isShareLayout;
			mShareLayout.startAnimation(animationBottomOut);
			mShareLayout.setVisibility(View.GONE);
			mViewPager.setIsScroll(true);

			int friend_index = 0;
			if (twoNewsAdsDataList != null && !twoNewsAdsDataList.isEmpty()) {
				if (currentPosition == 1) {
					friend_index = currentPosition - 1;
				} else if (currentPosition > 2) {
					friend_index = currentPosition - 2;
				}
			} else {
				friend_index = currentPosition - 1;
			}

			final TwoData friendData = twoNewsDataList.get(friend_index);
			mWXPart = new WXPart();

			if (isShareImageOrRead) {
				mWXPart.url = friendData.shareUrl;
				mWXPart.title = friendData.title;
				mWXPart.des = friendData.shareDes;
				mHandler.sendEmptyMessage(SHARE_TO_FRIEND);

			} else {
				new Thread(new Runnable() {
					public void run() {
						ShareImageView mShareImageView = new ShareImageView(
								HomeActivity.this,
								Constants.TWO_NEWS_DISPLAY_IMAGE
								+ "/"
								+ friendData.normalName,
								friendData.description, mDisplayWidth,
								mDisplayHeight);
						Bitmap bitmap = Util
								.convertViewToBitmap(mShareImageView);

						if (bitmap != null) {
							mWXPart.bitmap = bitmap;
							mHandler.sendEmptyMessage(SHARE_TO_FRIEND);
						}
					}
				}).start();
			}
		}
			break;
		}

	}

	/**
	 * Toggles the ad operations panel; pager swiping stays locked while it is visible.
	 */
	@Override
	public void adOnclick() {
		isAdOperation = !isAdOperation;
		if (isAdOperation) {
			mAdOperation.setVisibility(View.VISIBLE);
			mViewPager.setIsScroll(false);
		} else {
			mAdOperation.setVisibility(View.GONE);
			mViewPager.setIsScroll(true);
		}
	}

	@Override
	public void scrollOnclick(int scrollY, int position) {
		int scroll_index = 0;
		if (twoNewsAdsDataList != null && !twoNewsAdsDataList.isEmpty()) {
			if (position >= 1) {
				scroll_index = position + 2;
			} else {
				scroll_index = position + 1;
			}
		} else {
			scroll_index = position + 1;
		}

		if (isShareLayout) {
			isShareLayout = false;
			mShareLayout.startAnimation(animationBottomOut);
			mShareLayout.setVisibility(View.GONE);
			mViewPager.setIsScroll(true);
		}
		refreshView(currentPosition, scroll_index, scrollY);
		if (isFullScreen) {
			isFullScreen = false;
			mTitleLayout.setVisibility(View.VISIBLE);
			setFullScreen(isFullScreen);
		}
	}

	/**
	 * A tap first closes an open share panel. Only when the panel is closed does it toggle full
	 * screen, where the title turns INVISIBLE, so its layout space is kept.
	 */
	@Override
	public void screenOnclick() {
		if (isShareLayout) {
			isShareLayout = !isShareLayout;
			mShareLayout.startAnimation(animationBottomOut);
			mShareLayout.setVisibility(View.GONE);
			mViewPager.setIsScroll(true);
		} else {
			isFullScreen = !isFullScreen;
			if (isFullScreen) {
				mTitleLayout.setVisibility(View.INVISIBLE);
			} else {
				mTitleLayout.setVisibility(View.VISIBLE);
			}
			setFullScreen(isFullScreen);
		}
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Every Weibo response code falls to the default branch and is ignored.
		switch (baseResp.errCode) {
		default:
			break;
		}
	}

	/**
	 * Carries a WeChat share from onClick to mHandler: url, title and des are used in read mode,
	 * and bitmap in image mode.
	 */
	public class WXPart {
		public String url;
		public String title;
		public String des;
		public Bitmap bitmap;
	}

	/**
	 * Serves pageDataSize items. The first and last positions are MarginLRView edges built with 0
	 * and 1 respectively. Content positions reuse the cached page whose tag matches, or else
	 * create one with the current mode, read size and full-screen state.
	 */
	class MyViewAdapter extends PagerAdapter {

		private Context mContext;

		public MyViewAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return pageDataSize;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the key, so identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {

			if (position == 0) {
				MarginLRView mView = new MarginLRView(
						mContext, 0);
				((ViewPager) container).addView(mView);
				return mView;
			} else if (position >= pageDataSize - 1) {
				MarginLRView mView = new MarginLRView(
						mContext, 1);
				((ViewPager) container).addView(mView);
				return mView;
			} else if (mContractLayoutList != null
					&& mContractLayoutList.size() == 0) {
				// First content page ever requested; it is tagged with its position so that later
				// calls can find it.
				ContractFrameLayout mLayout = new ContractFrameLayout(
						mContext, twoNewsDataList,
						twoNewsAdsDataList, position, isShareImageOrRead,
						mReadSize, isFullScreen);
				mLayout.setOnContractListener(HomeActivity.this);
				mLayout.setTag(position);
				mContractLayoutList.add(mLayout);
				((ViewPager) container).addView(mLayout);
				return mLayout;
			} else if (mContractLayoutList.size() > 0) {
				// A cached page is added back to the pager as it is, keeping its scroll and mode
				// state.
				for (int i = 0; i < mContractLayoutList.size(); i++) {
					int tag = (Integer) mContractLayoutList
							.get(i).getTag();
					if (tag == position) {
						((ViewPager) container)
								.addView(mContractLayoutList.get(i));
						return mContractLayoutList.get(i);
					}
				}
				ContractFrameLayout mLayout = new ContractFrameLayout(
						mContext, twoNewsDataList,
						twoNewsAdsDataList, position, isShareImageOrRead,
						mReadSize, isFullScreen);
				mLayout.setOnContractListener(HomeActivity.this);
				mLayout.setTag(position);
				mContractLayoutList.add(mLayout);
				((ViewPager) container).addView(mLayout);
				return mLayout;
			}
			return null;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild its items whenever the adapter reports a data
			// change.
			return POSITION_NONE;
		}
	}

	class HomePagerChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			// Sends the user back to item 1 as soon as a scroll reaches the left edge page.
			if (position == 0) {
				mViewPager.setCurrentItem(1);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Selecting an edge page bounces back one step; for example, with 8 items, selecting 7
			// moves to 6 and selecting 0 moves to 1. currentPosition briefly holds the edge value
			// before the bounce is reported.
			currentPosition = position;
			if (position == pageDataSize - 1 || position == 0) {
				if (position == 0)
					mViewPager.setCurrentItem(position + 1);
				else
					mViewPager.setCurrentItem(position - 1);
			}
		}

	}

	@SuppressWarnings("deprecation")
	public float calculateScreenHeightWidthRatio() {
		float screenRatio = 0.0f;
		Display display = getWindowManager().getDefaultDisplay();
		// Display.getSize exists from HONEYCOMB_MR2. Older versions fall back to the deprecated
		// getHeight and getWidth.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point outSize = new Point();
			display.getSize(outSize);
			screenRatio = (float) outSize.y / (float) outSize.x;
		} else {
			screenRatio = (float) display.getHeight()
					/ (float) display.getWidth();
		}
		return screenRatio;
	}

}
