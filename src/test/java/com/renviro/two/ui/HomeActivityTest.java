/*
 * Drives HomeActivity under Robolectric against the server from Host.startServer, refilling the
 * news table before each test. open builds the activity from an intent, page finds a pager child
 * by its Integer tag, swipes reports whether the pager takes a touch, and install registers a
 * package with the shadow package manager. The tests cover page positions, images and articles,
 * the share and ad panels, and the sign-in and share intents.
 */
package com.renviro.two.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renviro.two.Constants;
import com.renviro.two.Host;
import com.renviro.two.R;
import com.renviro.two.data.TwoData;
import com.renviro.two.data.TwoNewsListMapping;
import com.renviro.two.db.ClientDBHelper;
import com.renviro.two.server.StubServer;
import com.renviro.two.weibo.WeiBoApi;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.renviro.two.widget.ContractFrameLayout;
import com.renviro.two.widget.MyViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private StubServer server;
	private HomeActivity home;
	private MyViewPager pager;

	/**
	 * Runs before each test, so every test starts from the full list the server serves.
	 */
	@Before
	public void setUp() throws Exception {
		server = Host.startServer();
		Host.fillTable(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void open(Intent intent) {
		home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		pager = home.findViewById(R.id.myPager);
	}

	/**
	 * Pages are found by tag, not by child index, because ViewPager keeps only pages near the
	 * current one as children and their order need not follow position. Tags are boxed Integers,
	 * so equals compares values.
	 */
	private ContractFrameLayout page(int position) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child instanceof ContractFrameLayout && child.getTag().equals(position)) {
				return (ContractFrameLayout) child;
			}
		}
		throw new AssertionError("no page at " + position);
	}

	@Test
	public void opensOnContentIdAndBouncesOffMargins() throws Exception {
		open(new Intent().putExtra("content_id", 102));
		assertEquals(3, pager.getCurrentItem());
		assertEquals("今年来湿地过冬的候鸟比去年多了三成。",
				((TextView) page(3).findViewById(R.id.describe_text)).getText().toString());
		pager.setCurrentItem(5);
		assertEquals(4, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void articlePageShowsPictureAndArticle() throws Exception {
		open(new Intent());
		// With no content_id the pager starts on page 1.
		assertEquals(1, pager.getCurrentItem());
		ContractFrameLayout page = page(1);
		assertEquals("三十公里的绿道把五个公园连在了一起。",
				((TextView) page.findViewById(R.id.describe_text)).getText().toString());
		ImageView normal = page.findViewById(R.id.normal_image);
		ImageView blurred = page.findViewById(R.id.blurred_image);
		// Picasso's own drawable replaces the placeholder (a BitmapDrawable) once the file is in.
		Host.idleUntil(() -> normal.getDrawable() != null && !(normal.getDrawable() instanceof BitmapDrawable)
				&& blurred.getDrawable() != null && !(blurred.getDrawable() instanceof BitmapDrawable));
		// The blurred file's name is the display file's name plus BLURRED_SUFFIX.
		assertTrue(new File(Constants.TWO_NEWS_BLUR_IMAGE, "101.jpg" + Constants.BLURRED_SUFFIX).exists());
		assertTrue(new File(Constants.TWO_NEWS_DISPLAY_IMAGE, "101.jpg").exists());
		WebView web = page.findViewById(R.id.my_read);
		assertEquals(Constants.ARTICLE_PATH + "101", shadowOf(web).getLastLoadedUrl());
		// A link followed inside the article is expected to start an ACTION_VIEW activity.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.com/x");
		Intent view = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());

		int height = home.getResources().getDisplayMetrics().heightPixels;
		// Scrolling a quarter of the screen plus 10 pixels must fade the picture below full alpha;
		// on an 800-pixel screen that is 210 pixels.
		page.findViewById(R.id.my_scroll).scrollTo(0, height / 4 + 10);
		assertTrue(normal.getAlpha() < 1f);
		// The share button looks for the installed package, so it is installed first. The shared
		// intent must carry item 101's article URL.
		install("com.tencent.mm", 1);
		home.findViewById(R.id.weixin_share).performClick();
		Host.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals(Constants.ARTICLE_PATH + "101", shadowOf(home).getNextStartedActivity().getStringExtra("webpageUrl"));
	}

	@Test
	public void shortListWithAnAdLoadsNoArticleOnTheAdPage() throws Exception {
		// The returned list is reused, cut to its first two items with all its ads. The ad still
		// takes page 2, and the item with the same text as content_id 102 shows on page 3.
		TwoNewsListMapping list = Host.fillTable(RuntimeEnvironment.getApplication());
		ClientDBHelper helper = new ClientDBHelper(RuntimeEnvironment.getApplication());
		TwoData.clear(helper);
		TwoData.insertTwoNewsData(list.items.subList(0, 2), list.ads, helper);
		open(new Intent());
		// The ad page's WebView never loads a URL.
		assertNull(shadowOf((WebView) page(2).findViewById(R.id.my_read)).getLastLoadedUrl());
		pager.setCurrentItem(3);
		assertEquals("今年来湿地过冬的候鸟比去年多了三成。",
				((TextView) page(3).findViewById(R.id.describe_text)).getText().toString());
	}

	@Test
	public void pageInflatedFromALayoutShowsNoArticle() {
		// Built through the attribute-set constructor, as layout inflation would build it, the
		// page loads no article.
		ContractFrameLayout page = new ContractFrameLayout(RuntimeEnvironment.getApplication(),
				Robolectric.buildAttributeSet().build());
		assertNull(shadowOf((WebView) page.findViewById(R.id.my_read)).getLastLoadedUrl());
	}

	/**
	 * Registers a package with only a name and versionCode, enough for the activity to find it
	 * installed.
	 */
	private void install(String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(home.getPackageManager()).installPackage(info);
	}

	@Test
	public void pictureTapTogglesFullScreenAndTitleTapOpensArticles() throws Exception {
		open(new Intent().putExtra("content_id", 102));
		View title = home.findViewById(R.id.home_title);
		View describe = page(3).findViewById(R.id.describe);
		// The first picture tap hides the title and the description; the second shows them again.
		page(3).findViewById(R.id.display_pic_layout).performClick();
		assertEquals(View.INVISIBLE, title.getVisibility());
		assertEquals(View.INVISIBLE, describe.getVisibility());
		page(3).findViewById(R.id.display_pic_layout).performClick();
		assertEquals(View.VISIBLE, title.getVisibility());
		assertEquals(View.VISIBLE, describe.getVisibility());

		// With the share panel open, a picture tap only closes the panel and leaves the title
		// visible.
		home.findViewById(R.id.share).performClick();
		page(3).findViewById(R.id.display_pic_layout).performClick();
		assertEquals(View.GONE, home.findViewById(R.id.share_layout).getVisibility());
		assertEquals(View.VISIBLE, title.getVisibility());

		// A title tap scrolls page 3 and its neighbour page 4 to the screen height minus the title
		// height. For example, an 800-pixel screen with a 48-pixel title gives 752.
		title.performClick();
		int expected = home.getResources().getDisplayMetrics().heightPixels
				- home.getResources().getDimensionPixelOffset(R.dimen.title_height);
		assertEquals(expected, page(3).findViewById(R.id.my_scroll).getScrollY());
		assertEquals(expected, page(4).findViewById(R.id.my_scroll).getScrollY());
	}

	/**
	 * Sends a single ACTION_DOWN at (10, 10). MyViewPager returns false while paging is off, so
	 * false here means the pager is locked.
	 */
	private boolean swipes() {
		return pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	@Test
	public void sharePanelOpensLocksPagerAndCloses() throws Exception {
		open(new Intent());
		View panel = home.findViewById(R.id.share_layout);
		// The share button toggles the panel. The pager is locked only while the panel is open,
		// and share_cancel closes it as well.
		home.findViewById(R.id.share).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertFalse(swipes());
		home.findViewById(R.id.share).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		assertTrue(swipes());
		home.findViewById(R.id.share).performClick();
		home.findViewById(R.id.share_cancel).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		assertTrue(swipes());
	}

	@Test
	public void weiboSignsInThenShares() throws Exception {
		open(new Intent());
		// Installs the package that both the sign-in and the share intents are addressed to.
		install("com.sina.weibo", 10351);
		home.findViewById(R.id.home_title).performClick();
		home.findViewById(R.id.sina_share).performClick();
		// The sign-in request is only recorded after the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		Intent signIn = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals("com.sina.weibo", signIn.getPackage());
		// A successful result with a token, an expiry and a uid must lead straight to the share,
		// with the article link in its text and image bytes attached.
		shadowOf(home).receiveResult(signIn, Activity.RESULT_OK, new Intent()
				.putExtra("access_token", "token").putExtra("expires_in", "3600").putExtra("uid", "42"));
		Intent share = shadowOf(home).getNextStartedActivity();
		assertEquals("com.sina.weibo", share.getPackage());
		assertTrue(share.getStringExtra("text").contains(Constants.ARTICLE_PATH + "101"));
		assertNotNull(share.getByteArrayExtra("imageData"));
		// A new WeiBoApi sees the sign-in, so it outlives the activity's own instance; signOut
		// then clears it.
		WeiBoApi api = new WeiBoApi(home);
		assertTrue(api.isSignIn());
		api.signOut();
		assertFalse(api.isSignIn());

		// Once signed out, sharing asks for sign-in again, and a cancelled result shows the
		// oauthor_failure toast.
		home.findViewById(R.id.sina_share).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(home.getString(R.string.oauthor_failure), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weChatSharesThePictureOrAsksForWeChat() throws Exception {
		open(new Intent());
		// Without the package installed, the share button only shows a toast.
		home.findViewById(R.id.weixin_share).performClick();
		Host.idleUntil(() -> "请先安装微信!".equals(ShadowToast.getTextOfLatestToast()));

		install("com.tencent.mm", 1);
		home.findViewById(R.id.weixin_friend).performClick();
		Host.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent share = shadowOf(home).getNextStartedActivity();
		assertEquals("com.tencent.mm", share.getPackage());
		// weixin_friend targets WXSceneTimeline and sends both the full image and the thumbnail
		// bytes.
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, share.getIntExtra("scene", -1));
		assertNotNull(share.getByteArrayExtra("imageData"));
		assertNotNull(share.getByteArrayExtra("thumbData"));
	}

	@Test
	public void adPageOpensItsPanelDownloadsAndLinks() throws Exception {
		open(new Intent());
		// With the full list, the ad sits on page 2.
		pager.setCurrentItem(2);
		View picture = page(2).findViewById(R.id.display_pic_layout);
		View panel = home.findViewById(R.id.ad_operation);
		// A picture tap on the ad page toggles the ad_operation panel, and the pager stays locked
		// while the panel is open.
		picture.performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertFalse(swipes());
		picture.performClick();
		assertEquals(View.GONE, panel.getVisibility());
		assertTrue(swipes());

		// The ad image is saved as its id plus "_ad.jpg" in the display image folder. The download
		// button copies it to Pictures/TWO, so the test first waits for the source file.
		File ad = new File(Constants.TWO_NEWS_DISPLAY_IMAGE, "201_ad.jpg");
		Host.idleUntil(ad::exists);
		home.findViewById(R.id.ad_download).performClick();
		Host.idleUntil(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "TWO/201_ad.jpg").exists());

		// ad_link opens the ad's link, and ad_share opens the same share panel that articles use.
		home.findViewById(R.id.ad_link).performClick();
		assertEquals("http://www.appmaker.example:8001/bookfair.html",
				shadowOf(home).getNextStartedActivity().getDataString());
		home.findViewById(R.id.ad_share).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.share_layout).getVisibility());
	}
}
