/*
 * Robolectric tests of the launch screen against the local StubServer. Each launch builds
 * SplashActivity, idles until it finishes, and returns the activity it asked to start. The first
 * test checks that a good fetch opens HomeActivity and stores the list. The second checks both
 * failure paths with the server stopped.
 */
package com.renviro.two.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renviro.two.Host;
import com.renviro.two.R;
import com.renviro.two.data.TwoData;
import com.renviro.two.db.ClientDBHelper;
import com.renviro.two.server.StubServer;
import com.renviro.two.widget.MyViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private Intent launch() throws Exception {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		// Waits until the splash calls finish; getNextStartedActivity then gives null when nothing
		// was started, which the first half of the server-down test relies on.
		Host.idleUntil(() -> splash.get().isFinishing());
		return shadowOf(splash.get()).getNextStartedActivity();
	}

	@Test
	public void startStoresTheListAndOpensHome() throws Exception {
		StubServer server = Host.startServer();
		try {
			Intent home = launch();
			assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
			ClientDBHelper helper = new ClientDBHelper(RuntimeEnvironment.getApplication());
			// These counts and the id come from the articles the stub serves, so editing
			// store.json changes what these assertions expect.
			assertEquals(3, TwoData.queryTwoNewsData(helper, "0").size());
			assertEquals("201", TwoData.queryTwoNewsData(helper, "1").get(0).id);
		} finally {
			server.stop();
		}
	}

	@Test
	public void serverDownOpensTheStoredListOrToastsWhenNoneIsStored() throws Exception {
		StubServer server = Host.startServer();
		// Stopping the server before launch leaves the proxy port closed, so the fetch fails while
		// nothing is stored yet; the splash is expected to start nothing and only show the toast.
		server.stop();
		assertNull(launch());
		assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());

		server = Host.startServer();
		try {
			// The table is filled while the server is up, and the server is then stopped again, so
			// the second launch must fall back to the stored rows.
			Host.fillTable(RuntimeEnvironment.getApplication());
		} finally {
			server.stop();
		}
		Intent home = launch();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// HomeActivity built from the splash's intent is expected to open the pager on page 1.
		assertEquals(1, Robolectric.buildActivity(HomeActivity.class, home).setup().get()
				.<MyViewPager>findViewById(R.id.myPager).getCurrentItem());
	}
}
