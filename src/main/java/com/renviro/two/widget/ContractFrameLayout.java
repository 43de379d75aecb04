/*
 * Shows one page of a news pager: either an ad picture, or a news item with a sharp picture, a
 * blurred picture, a description and an article WebView. The data constructor stores its
 * arguments. init() then turns the pager position into an index into the news list, and
 * onCreateView() inflates the layout, starts the article load and starts a worker thread that
 * downloads and blurs the picture. When the worker finishes it messages mHandler, which loads the
 * saved files into the image views on the handler's thread. Scroll offsets from MyScrollView fade
 * the sharp picture and go on to the OnContractListener, as do picture taps.
 */
package com.renviro.two.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.renviro.two.Constants;
import com.renviro.two.R;
import com.renviro.two.data.TwoData;
import com.renviro.two.util.Util;

import java.io.File;
import java.util.List;

/**
* 展示的FrameLayout模块
*/
public class ContractFrameLayout extends FrameLayout implements MyScrollView.OnStatusListener, View.OnClickListener {
	private final String TAG = "peter";

	/**
	 * Message codes for mHandler: 0 lets the read area wrap its content after the article loads,
	 * and 1 shows the pictures once the worker thread is done.
	 */
	private final static int MSG_IMAGE_RELATIVE_LAYOUT = 0;
	private final static int MSG_IMAGE_LOAD_FINISHED = 1;

	private List<TwoData> mTwoNewsDataList;
	private List<TwoData> mTwoNewsAdsDataList;

	private WebSettings settings;

	private Context mContext;

	/**
	 * Holds the raw pager position until init() runs, and the news-list index after it; the ad
	 * page keeps 2.
	 */
	private int mPosition;
	private int mDisplayWidth;
	private int mDisplayHeight;

	private int mTitleHeight;
	/**
	 * Current alpha of the sharp picture, recomputed on every scroll.
	 */
	private float mNormalAlpha;
	private int mReadSize;

	private boolean mIsRead;
	private boolean isAd;
	private boolean mIsFullScreen;

	private RelativeLayout describeLayout;

	private LayoutInflater inflater;
	private View rootView;
	private MyScrollView myScrollView;
	private WebView mWebView;
	private ImageView mBlurredImage;
	private ImageView mNormalImage;
	private RelativeLayout mLayout;
	private RelativeLayout mReadLayout;
	private TextView mDescription;
	private ProgressBar webViewBar;
	private OnContractListener mListener;

	/**
	 * Callbacks to the page's owner; the view calls them without a null check, so a listener
	 * should be set before the page is tapped or scrolled.
	 */
	public interface OnContractListener {
		public void screenOnclick();

		public void adOnclick();

		public void scrollOnclick(int dy, int position);
	}

	public void setOnContractListener(OnContractListener listener) {
		this.mListener = listener;
	}

	@SuppressLint("HandlerLeak")
	public ContractFrameLayout(Context context, List<TwoData> twoNewsDataList, List<TwoData> twoNewsAdsDataList,
			int position, boolean isRead, int readSize, boolean isScreenFull) {
		super(context);

		mIsRead = isRead;
		mContext = context;
		mPosition = position;

		mTwoNewsDataList = twoNewsDataList;
		mTwoNewsAdsDataList = twoNewsAdsDataList;
		mReadSize = readSize;
		mIsFullScreen = isScreenFull;
		// init() must run before onCreateView(), which reads the isAd, mPosition and display
		// height that init() sets; mHandler already exists here because field initializers run
		// right after super().
		init();

		onCreateView(context);
	}

	@SuppressLint("HandlerLeak")
	public ContractFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		// With no lists, init() takes the no-ad branch, so mPosition goes from 0 to -1.
		init();

		onCreateView(context);
	}

	/**
	 * 这个设置重新刷新界面
	 * @param isRead
	 */
	public void refreshView(boolean isRead) {
		mIsRead = isRead;
		// Reading mode scrolls down by one display height minus the title height; with a
		// 1920-pixel display and a 120-pixel title that is 1800.
		if (mIsRead) {
			myScrollView.scrollTo(0, mDisplayHeight - mTitleHeight);
		} else {
			myScrollView.scrollTo(0, 0);
		}
	}

	public void fullScreen(boolean fullScreen) {
		// Ad pages are skipped because onCreateView() already set their description to GONE.
		if (!isAd) {
			if (fullScreen) {
				describeLayout.setVisibility(INVISIBLE);
			} else {
				describeLayout.setVisibility(VISIBLE);
			}
		}
	}

	public void setReadSize(int textSize) {
		// Only the three read sizes map to larger, normal and smaller text. Any other value leaves
		// the current size unchanged.
		if (textSize == Constants.READ_SIZE_BIG) {
			settings.setTextSize(WebSettings.TextSize.LARGER);
		} else if (textSize == Constants.READ_SIZE_MEDIUM) {
			settings.setTextSize(WebSettings.TextSize.NORMAL);
		} else if (textSize == Constants.READ_SIZE_SMALL) {
			settings.setTextSize(WebSettings.TextSize.SMALLER);
		}
		invalidate();
	}

	private void init() {
		mDisplayWidth = getResources().getDisplayMetrics().widthPixels;
		mDisplayHeight = getResources().getDisplayMetrics().heightPixels;

		mTitleHeight = getResources().getDimensionPixelOffset(R.dimen.title_height);

		// 判断是否有广告，根据广告的位置换算新闻数据的位置
		if (mTwoNewsAdsDataList != null && !mTwoNewsAdsDataList.isEmpty()) {
			// 第二个位置是广告的数据
			if (mPosition == 2) {
				isAd = true;
			} else {
				isAd = false;
			}
			// 第一项减一，广告之后的项减二，因为广告是在第二项
			if (mPosition == 1) {
				// Example with ads: positions 1, 3 and 4 become indexes 0, 1 and 2, while position
				// 2 stays 2 and is the ad page.
				mPosition--;
			} else if (mPosition > 2) {
				mPosition -= 2;
			}
		} else {
			isAd = false;
			// Without ads every position shifts down by one, so position 3 reads index 2.
			mPosition--;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void onCreateView(Context context) {
		inflater = LayoutInflater.from(context);
		// Inflated without a parent; the root joins this FrameLayout only through addView() at the
		// end.
		rootView = inflater.inflate(R.layout.fragment_contract, null);

		myScrollView = (MyScrollView) rootView.findViewById(R.id.my_scroll);
		myScrollView.setOnStatusListener(this);

		mWebView = (WebView) rootView.findViewById(R.id.my_read);
		mWebView.getSettings().setJavaScriptEnabled(true);
		settings = mWebView.getSettings();
		settings.setSupportZoom(true);

		mBlurredImage = (ImageView) rootView.findViewById(R.id.blurred_image);
		mNormalImage = (ImageView) rootView.findViewById(R.id.normal_image);
		mLayout = (RelativeLayout) rootView.findViewById(R.id.display_pic_layout);
		mReadLayout = (RelativeLayout) rootView.findViewById(R.id.read_layout);
		describeLayout = (RelativeLayout) rootView.findViewById(R.id.describe);
		mDescription = (TextView) rootView.findViewById(R.id.describe_text);

		webViewBar = (ProgressBar) rootView.findViewById(R.id.webViewBar);

		mLayout.setOnClickListener(this);

		// The picture area and the read area each start one full display height tall; the read
		// area is shrunk to its content once the article loads.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				mDisplayHeight);
		mLayout.setLayoutParams(params);

		LinearLayout.LayoutParams readParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				mDisplayHeight);
		mReadLayout.setLayoutParams(readParams);

		// 设置标题栏的隐藏与显示
		if (mIsFullScreen) {
			describeLayout.setVisibility(INVISIBLE);
		} else {
			describeLayout.setVisibility(VISIBLE);
		}

		if (mIsRead) {
			// Posted 200 ms later so it runs after this view has been added and laid out, since
			// ScrollView limits scrollTo by its child's size.
			myScrollView.postDelayed(new Runnable() {
				@Override
				public void run() {
					myScrollView.scrollTo(0, mDisplayHeight - mTitleHeight);
				}
			}, 200);
		}

		// 设置广告和新闻的加载
		if (isAd) {
			// Ad pages show only the picture, with no description and no article.
			describeLayout.setVisibility(View.GONE);
			mReadLayout.setVisibility(View.GONE);
		} else if (mTwoNewsDataList != null) {
			// A view inflated from a layout has no news list, so it shows no article.
			mReadLayout.setVisibility(View.VISIBLE);
			mDescription.setText(mTwoNewsDataList.get(mPosition).description);
			loadWebView();
		}

		// 设置字体大小
		if (mReadSize == Constants.READ_SIZE_BIG) {
			settings.setTextSize(WebSettings.TextSize.LARGER);
		} else if (mReadSize == Constants.READ_SIZE_MEDIUM) {
			settings.setTextSize(WebSettings.TextSize.NORMAL);
		} else if (mReadSize == Constants.READ_SIZE_SMALL) {
			settings.setTextSize(WebSettings.TextSize.SMALLER);
		}

		// The download and blur run off the calling thread; the message afterwards hands the
		// finished files to mHandler, which is the one that touches the views.
		new Thread(new Runnable() {
			@Override
			public void run() {
				addImage();
				mHandler.sendEmptyMessage(MSG_IMAGE_LOAD_FINISHED);
			}
		}).start();

		addView(rootView);
	}

	/**
	 * 加载和显示WebView
	 */
	@SuppressLint("NewApi")
	private void loadWebView() {
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {

				// When the article finishes loading, the progress bar gives way to the WebView,
				// and mHandler then lets the read area wrap the article's height.
				webViewBar.setVisibility(View.GONE);
				mWebView.setVisibility(View.VISIBLE);
				mHandler.sendEmptyMessageDelayed(MSG_IMAGE_RELATIVE_LAYOUT, 200);
				// 设置一个延时200毫秒执行更新布局大小的操作
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link followed inside the article opens through an ACTION_VIEW intent;
				// returning true keeps the WebView itself on the article.
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				ContractFrameLayout.this.getContext().startActivity(it);
				return true;
			}
		});

		mWebView.loadUrl(mTwoNewsDataList.get(mPosition).shareUrl);
	}

	/**
	 * Runs on the worker thread. An ad page downloads the first ad entry's thumbnail; a news page
	 * saves its thumbnail as normalName, then writes a blurred copy of that file as blurName with
	 * a setting of 12. Errors on the news path are only logged, and the finish message is still
	 * sent afterwards.
	 */
	private void addImage() {
		if (isAd) {
			Util.downloadImage(mContext, mTwoNewsAdsDataList.get(0).thumb, mTwoNewsAdsDataList.get(0).normalName);
		} else {
			try {
				Util.downloadImage(mContext, mTwoNewsDataList.get(mPosition).thumb,
						mTwoNewsDataList.get(mPosition).normalName);
				Util.executeBlur(mContext, Constants.TWO_NEWS_DISPLAY_IMAGE + "/" + mTwoNewsDataList.get(mPosition).normalName,
						Constants.TWO_NEWS_BLUR_IMAGE + "/" + mTwoNewsDataList.get(mPosition).blurName,
						12);
			} catch (Exception e) {
				Log.e(TAG, "addImage error ----- " + e.toString());
			}
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onStateChanged(int scrollY) {
		// Ad pages neither fade their picture nor report scrolls.
		if (!isAd) {
			mListener.scrollOnclick(scrollY, mPosition);
			// Alpha falls linearly over the first third of the display height, computed with
			// integer division first: with 1920 pixels, scrollY 320 gives 1 - 320/640 = 0.5 and
			// scrollY 640 gives 0. Only values above 1, from a negative scrollY, are clamped.
			mNormalAlpha = 1f - scrollY / (mDisplayHeight / 3 + 0.0f);
			if (mNormalAlpha > 1) {
				mNormalAlpha = 1;
			}
			mNormalImage.setAlpha(mNormalAlpha);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View v) {
		// Only the picture area is registered with this listener.
		switch (v.getId()) {
		case R.id.display_pic_layout:
			if (isAd) {
				mListener.adOnclick();
			} else {
				mListener.screenOnclick();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Created by a field initializer before the constructor body, so the no-argument Handler binds
	 * to the looper of the thread that builds the view; the worker thread sends to it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_IMAGE_RELATIVE_LAYOUT:
				// 根据WebView内容的大小来改变阅读区域的大小
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				mReadLayout.setLayoutParams(params);
				break;
			case MSG_IMAGE_LOAD_FINISHED: {
				if (isAd) {
					// The ad picture is loaded by Picasso straight from its URL, not from the file
					// that addImage() saved.
					Picasso.with(mContext).load(mTwoNewsAdsDataList.get(0).thumb).placeholder(R.drawable.ic_loadding)
							.into(mNormalImage);
				} else {
					// News pictures come from the files that addImage() wrote, built from the same
					// paths it used.
					Picasso.with(mContext)
							.load(new File(Constants.TWO_NEWS_BLUR_IMAGE + "/" + mTwoNewsDataList.get(mPosition).blurName))
							.placeholder(R.drawable.ic_loadding).into(mBlurredImage);
					Picasso.with(mContext)
							.load(new File(Constants.TWO_NEWS_DISPLAY_IMAGE + "/" + mTwoNewsDataList.get(mPosition).normalName))
							.placeholder(R.drawable.ic_loadding).into(mNormalImage);
				}
				break;
			}
			default:
				break;
			}
		};
	};
}
