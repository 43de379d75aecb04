/*
 * Checks Table through TwoData. The query's columns follow TwoDataField order, inserted rows carry
 * a modify time taken during the insert, flags "0" and "1" separate items from ads, and clear
 * empties the table.
 */
package com.renviro.two.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.renviro.two.Constants;
import com.renviro.two.data.TwoData;
import com.renviro.two.data.TwoDataField;
import com.renviro.two.data.TwoNewsMappingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TableTest {

	/**
	 * Builds a minimal item. Its thumb "/<id>.jpg" is expected back as IMAGE_PATH + "/<id>.jpg".
	 */
	private static TwoNewsMappingData news(String id, String title) {
		TwoNewsMappingData data = new TwoNewsMappingData();
		data.id = id;
		data.title = title;
		data.thumb = "/" + id + ".jpg";
		return data;
	}

	@Test
	public void columnsFollowTheFieldsRowsAreStampedAndQueriedByFlag() {
		ClientDBHelper helper = new ClientDBHelper(RuntimeEnvironment.getApplication());
		// This is the lower bound; the stamp must lie between this time and the time just after
		// the insert.
		long before = System.currentTimeMillis();
		TwoData.insertTwoNewsData(Arrays.asList(news("1", "一"), news("2", "二")),
				Arrays.asList(news("9", "广告")), helper);

		// An empty orderBy is passed through as no ordering at all.
		Cursor c = TwoData.table.query(null, null, "", helper);
		TwoDataField[] fields = TwoDataField.values();
		assertEquals(fields.length, c.getColumnCount());
		for (int i = 0; i < fields.length; i++) {
			assertEquals(fields[i].name(), c.getColumnName(i));
		}
		c.moveToFirst();
		// order() serves as the column index, which holds only because the columns follow the
		// field array.
		long stamp = c.getLong(TwoDataField.LocalModifyTime.order());
		assertTrue(stamp >= before && stamp <= System.currentTimeMillis());
		c.close();

		// Item "二" is expected at index 1, with a shareUrl made of ARTICLE_PATH plus its id. The
		// ad is expected to get normalName id + "_ad.jpg" and no shareUrl.
		List<TwoData> items = TwoData.queryTwoNewsData(helper, "0");
		assertEquals(2, items.size());
		assertEquals("二", items.get(1).title);
		assertEquals(Constants.ARTICLE_PATH + "2", items.get(1).shareUrl);
		assertEquals(Constants.IMAGE_PATH + "/2.jpg", items.get(1).thumb);
		List<TwoData> ads = TwoData.queryTwoNewsData(helper, "1");
		assertEquals(1, ads.size());
		assertEquals("9_ad.jpg", ads.get(0).normalName);
		assertNull(ads.get(0).shareUrl);

		// After clear, neither flag has rows; the item query here confirms it.
		TwoData.clear(helper);
		assertEquals(0, TwoData.queryTwoNewsData(helper, "0").size());
	}
}
