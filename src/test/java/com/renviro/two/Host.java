package com.renviro.two;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.renviro.two.data.TwoData;
import com.renviro.two.data.TwoNewsListMapping;
import com.renviro.two.db.ClientDBHelper;
import com.renviro.two.server.StubServer;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The host's part in the tests: the stand-in server, a filled table, and idling the main looper. */
public final class Host {

	public static StubServer startServer() throws Exception {
		return new StubServer(new File("stubs/data")).useAsProxy();
	}

	/** Fills the news table from the stand-in server's list, as the app stores it. */
	public static TwoNewsListMapping fillTable(Context context) throws Exception {
		TwoNewsListMapping list = new Gson().fromJson(new InputStreamReader(
				new URL(Constants.BASE_URL + "/mobile/list").openStream(), "UTF-8"),
				TwoNewsListMapping.class);
		ClientDBHelper helper = new ClientDBHelper(context);
		TwoData.clear(helper);
		TwoData.insertTwoNewsData(list.items, list.ads, helper);
		return list;
	}

	/** Idles the main looper, letting other threads run, until the condition holds (10 s at most). */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
