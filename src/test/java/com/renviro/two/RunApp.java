/*
 * Runs the app end to end under Robolectric with native graphics. It starts the manifest's
 * launcher activity, then the activity that one starts, saves a screenshot of that window and
 * prints the stored items. Robolectric records started activities instead of launching them, so
 * each step builds the next activity from the recorded intent.
 */
package com.renviro.two;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.renviro.two.data.TwoData;
import com.renviro.two.db.ClientDBHelper;
import com.renviro.two.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts TWO as its host would: the stand-in server as the HTTP proxy, the launcher activity, then
 * the home screen it opens. Writes a screenshot to target/home.png and prints the stored titles.
 * Run with: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void run() throws Exception {
		StubServer server = Host.startServer();
		try {
			// The launcher component comes from the package manager, so the test follows the
			// manifest instead of naming the splash class.
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(BuildConfig.PACKAGE_NAME);
			Activity splash = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
					launch).setup().get();
			// The splash starts the next screen only from its network callback, so the looper is
			// idled until an intent has been recorded.
			Host.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
			Intent homeIntent = shadowOf(splash).getNextStartedActivity();
			Activity home = Robolectric.buildActivity(
					Class.forName(homeIntent.getComponent().getClassName()).asSubclass(Activity.class),
					homeIntent).setup().get();
			ImageView picture = home.findViewById(R.id.normal_image);
			// Waits until Picasso's drawable has replaced the BitmapDrawable placeholder.
			Host.idleUntil(() -> picture.getDrawable() != null && !(picture.getDrawable() instanceof BitmapDrawable));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // Picasso's fade-in
			View root = home.getWindow().getDecorView();
			// setup has already laid out the decor view, so its width and height give the
			// screenshot's size.
			Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(shot));
			try (FileOutputStream out = new FileOutputStream("target/home.png")) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Home screen: target/home.png");
			// Flag "0" selects news items, not ads.
			for (TwoData news : TwoData.queryTwoNewsData(new ClientDBHelper(home), "0")) {
				System.out.println(news.id + " " + news.title);
			}
		} finally {
			// The server is stopped even when a step above fails.
			server.stop();
		}
	}
}
