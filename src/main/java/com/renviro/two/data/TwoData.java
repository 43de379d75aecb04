/*
 * Stores news articles in a local SQLite table and reads them back. insertTwoNewsData writes
 * fetched articles with flag "0" and ads with flag "1", deriving image file names and share links
 * from each item's id. queryTwoNewsData reads back the rows for one flag, and getInfoByCursor maps
 * each row into an object by column position. Each insert and each query closes the writable
 * database in its finally block, so every later call gets the database afresh from the helper.
 */
package com.renviro.two.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renviro.two.Constants;
import com.renviro.two.db.ClientDBHelper;
import com.renviro.two.db.Table;

import java.util.ArrayList;
import java.util.List;

public class TwoData {
	/**
	 * getInfoByCursor reads columns by enum ordinal, so it assumes query results come back in
	 * TwoDataField declaration order.
	 */
	public static final Table table = new Table("TwoNews",
			TwoDataField.values(), TwoDataField.LocalModifyTime);
	public String title;
	public String description;
	public String content;
	public String thumb;
	public String normalName;
	public String blurName;
	public String id;
	public String url;
	public String updateTime;
	public String shareUrl;
	public String shareDes;
	
	/**
	 * Empties the table by dropping and recreating it, asking the helper for the writable database
	 * at each step.
	 */
	public static void clear(ClientDBHelper dbHelper) {
		table.dropTable(dbHelper.getWritableDatabase());
		table.createTable(dbHelper.getWritableDatabase());
	}
	
	/**
	 * Returns every row whose flag matches, "0" for articles and "1" for ads as insertTwoNewsData
	 * writes them, and an empty list when none match.
	 */
	public static List<TwoData> queryTwoNewsData(ClientDBHelper dbHelper, String flag) {        
        Cursor c = null;
        List<TwoData> twoNewsList = new ArrayList<TwoData>();
        try {           
            // The flag is bound as a selection argument rather than concatenated into the where
            // clause.
            c = table.query(" flag = ?", new String[]{flag} , "", dbHelper);
            // The result of moveToFirst is ignored: on an empty cursor isAfterLast is already
            // true, so the loop body never runs.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                TwoData twoData = getInfoByCursor(c);
                twoNewsList.add(twoData);
                c.moveToNext();
            }

        } finally {
            // The cursor and the database are closed even if reading a row throws.
            if (c != null)
                c.close();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db.isOpen())
                db.close();
        }

        return twoNewsList;
    }
	
	/**
	 * Maps the cursor's current row, taking each column index from the enum ordinal; _id, flag,
	 * createTime and LocalModifyTime are not read, and the stored cid becomes id.
	 */
	public static TwoData getInfoByCursor(Cursor cursor) {
		TwoData twoData = new TwoData();
		twoData.title = cursor.getString(TwoDataField.title.order());
		twoData.description = cursor.getString(TwoDataField.description.order());
		twoData.content = cursor.getString(TwoDataField.content.order());
		twoData.thumb = cursor.getString(TwoDataField.thumb.order());
		twoData.normalName = cursor.getString(TwoDataField.normal_name.order());
		twoData.blurName = cursor.getString(TwoDataField.blur_name.order());
        twoData.id = cursor.getString(TwoDataField.cid.order());
		twoData.url = cursor.getString(TwoDataField.url.order());
		twoData.updateTime = cursor.getString(TwoDataField.updateTime.order());
		twoData.shareUrl = cursor.getString(TwoDataField.shareUrl.order());
		twoData.shareDes = cursor.getString(TwoDataField.shareDes.order());
		return twoData;
	}


	/**
	 * Stores articles first with flag "0", then ads with flag "1", one insert per item with no
	 * transaction around the batch; existing rows are kept.
	 */
	public static void insertTwoNewsData(List<TwoNewsMappingData> twoNewsMappingData, List<TwoNewsMappingData> ads, ClientDBHelper dbHelper) {
		for (TwoNewsMappingData mappingData : twoNewsMappingData) {
			insertTwoNewsDataToDB(mappingData, dbHelper, "0");
		}

        for (TwoNewsMappingData mappingData : ads) {
            insertTwoNewsDataToDB(mappingData, dbHelper, "1");
        }
	}

    /**
     * Builds one row from the server item; article_title is stored as shareDes.
     */
    private static void insertTwoNewsDataToDB(TwoNewsMappingData twoNewsMappingData, ClientDBHelper dbHelper, String flag) {
        ContentValues values = new ContentValues();
        values.put(TwoDataField.cid.name(), twoNewsMappingData.id);
        values.put(TwoDataField.title.name(), twoNewsMappingData.title);
        values.put(TwoDataField.description.name(),
                twoNewsMappingData.description);
        values.put(TwoDataField.content.name(), twoNewsMappingData.content);
        // The server's thumb path is prefixed with IMAGE_PATH, e.g. "/img/a.jpg" becomes
        // IMAGE_PATH + "/img/a.jpg".
        values.put(TwoDataField.thumb.name(), Constants.IMAGE_PATH + twoNewsMappingData.thumb);
        values.put(TwoDataField.createTime.name(),
                twoNewsMappingData.create_time);
        values.put(TwoDataField.updateTime.name(),
                twoNewsMappingData.update_time);
        values.put(TwoDataField.shareDes.name(),
                twoNewsMappingData.article_title);
        values.put(TwoDataField.flag.name(),
                flag);
        // Ads and articles get distinct image names: id 42 gives "42_ad.jpg" and
        // "42_ad.jpg_blurred" for an ad, but "42.jpg" and "42.jpg_blurred" for an article.
        if (flag.equals("1")) {
            values.put(TwoDataField.normal_name.name(), twoNewsMappingData.id + "_ad.jpg");
            values.put(TwoDataField.blur_name.name(), twoNewsMappingData.id
                    + "_ad.jpg" + Constants.BLURRED_SUFFIX);
        } else {
            values.put(TwoDataField.normal_name.name(), twoNewsMappingData.id
                    + ".jpg");
            values.put(TwoDataField.blur_name.name(), twoNewsMappingData.id
                    + ".jpg" + Constants.BLURRED_SUFFIX);
            // Only articles get a share link, ARTICLE_PATH followed by the id; ad rows leave
            // shareUrl unset.
            values.put(TwoDataField.shareUrl.name(), Constants.ARTICLE_PATH + twoNewsMappingData.id);
        }

        // url is stored only when it is present and non-empty; otherwise the column is left out of
        // the insert.
        if (twoNewsMappingData.url != null
                && !twoNewsMappingData.url.equals("")) {
            values.put(TwoDataField.url.name(), twoNewsMappingData.url);
        }

        try {
            table.insert(values, dbHelper);
        } finally {
            // The writable database is closed after every single insert, even if the insert
            // throws.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db.isOpen())
                db.close();
        }
    }
	
	private static String[] TimeTransform(String publishTime) {
		return publishTime.split("-");
	}
    
}
