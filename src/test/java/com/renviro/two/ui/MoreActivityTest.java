/*
 * Drives MoreActivity against the server from Host.startServer. setUp creates the activity, which
 * starts the recommended-apps request at once. The tests cover the read size reaching an open
 * HomeActivity on resume, feedback being sent and answered, the update check opening a link, and
 * the recommended-app list.
 */
package com.renviro.two.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.renviro.two.Constants;
import com.renviro.two.Host;
import com.renviro.two.R;
import com.renviro.two.server.StubServer;
import com.renviro.two.widget.APPItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	private StubServer server;
	private MoreActivity more;

	@Before
	public void setUp() throws Exception {
		server = Host.startServer();
		// setupActivity runs onCreate, so the recommend request is already under way in every
		// test.
		more = Robolectric.setupActivity(MoreActivity.class);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void readSizeReachesEveryArticleOnResume() throws Exception {
		Host.fillTable(RuntimeEnvironment.getApplication());
		// HomeActivity is paused before the size changes and resumed after it, so the test shows
		// the new size is read on resume. READ_SIZE_SMALL is expected to give a text zoom of 75.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		home.pause();
		// The click fires onCheckedChanged, which stores the button's index in READ_SIZE_IDS.
		more.findViewById(R.id.read_size_small).performClick();
		assertEquals(Constants.READ_SIZE_SMALL,
				PreferenceManager.getDefaultSharedPreferences(more).getInt("readSize", -1));
		home.resume();
		WebView web = home.get().findViewById(R.id.my_read);
		assertEquals(75, web.getSettings().getTextZoom());
	}

	@Test
	public void feedbackIsSentAndAnswered() throws Exception {
		((EditText) more.findViewById(R.id.feedback_email)).setText("reader@mail.example");
		((EditText) more.findViewById(R.id.feedback_content)).setText("字太小了");
		more.findViewById(R.id.feedback_send).performClick();
		Host.idleUntil(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
		// The server keeps each feedback as a map of fields, and appid is the app's package name.
		assertEquals("字太小了", server.feedback.get(0).get("content"));
		assertEquals("com.renviro.two", server.feedback.get(0).get("appid"));
		// A release build keeps the reader's address and words out of the log.
		assertFalse(ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains("reader")));

		((EditText) more.findViewById(R.id.feedback_content)).setText("");
		// With empty content the expected toast comes back, and the server still holds only the
		// first feedback.
		more.findViewById(R.id.feedback_send).performClick();
		Host.idleUntil(() -> "邮箱和反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.feedback.size());
	}

	@Test
	public void newerVersionOpensItsLink() throws Exception {
		// MoreActivity opens a link only on status 1, so the started ACTION_VIEW intent shows the
		// server reported a newer version.
		more.findViewById(R.id.check_update).performClick();
		Host.idleUntil(() -> shadowOf(more).peekNextStartedActivity() != null);
		Intent download = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://www.appmaker.example:8001/download.html", download.getDataString());
	}

	@Test
	public void recommendedAppsAreListedAndDownload() throws Exception {
		ViewGroup apps = more.findViewById(R.id.recommend_apps);
		// Views are added only in the success callback, so the test waits until there are two
		// children.
		Host.idleUntil(() -> apps.getChildCount() == 2);
		APPItemView weather = (APPItemView) apps.getChildAt(0);
		assertEquals("天气", ((TextView) weather.findViewById(R.id.app_name)).getText().toString());
		weather.findViewById(R.id.download_app).performClick();
		assertEquals("http://www.appmaker.example:8001/weather.apk",
				shadowOf(more).getNextStartedActivity().getDataString());
		// The second app's download button starts no activity.
		apps.getChildAt(1).findViewById(R.id.download_app).performClick();
		assertNull(shadowOf(more).getNextStartedActivity());
	}
}
