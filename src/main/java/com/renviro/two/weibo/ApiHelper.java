/*
 * Persists one OAuth account record per ApiType in a local SQLite table. setApiStore writes an
 * ApiStore's fields as a row, getApiStore reads the row for a type back into a new ApiStore, and
 * deleteApiStore removes it. All three key rows by the type's integer code. Column names come from
 * the nested Api interface, and read positions come from ApiQuery, whose PROJECTION order must
 * match its indexes.
 */
package com.renviro.two.weibo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class ApiHelper extends SQLiteOpenHelper {

	private static final String TAG = "ApiHelper";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the old number.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "api.db";

	interface Tables {
		public static final String API = "api";
	}

	/**
	 * Inside this class, Api means this column-name interface, not the package-level Api contract;
	 * _ID comes from BaseColumns.
	 */
	interface Api extends BaseColumns {

		public static final String API_TYPE = "api_type";

		public static final String API_ID = "api_id";

		public static final String API_NICKNAME = "nickname";

		public static final String API_AVATAR = "avatar";

		public final static String API_ACCESS_TOKEN = "access_token";

		public final static String API_REFRESH_TOKEN = "refresh_token";

		public final static String API_EXPIRES_IN = "expires_in";

		public final static String API_EXPIRES_TIME = "expires_time";

	}

	public ApiHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table-level UNIQUE on api_type with ON CONFLICT REPLACE keeps at most one row per
		// type, because inserting a second row for a type deletes the old one first. Every other
		// column is nullable text, so expiry values are stored as strings.
		String apiSql = "CREATE TABLE " + Tables.API + " ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ Api.API_TYPE + " TEXT NOT NULL,"
				+ Api.API_ID + " TEXT,"
				+ Api.API_NICKNAME + " TEXT,"
				+ Api.API_AVATAR + " TEXT,"
				+ Api.API_ACCESS_TOKEN + " TEXT,"
				+ Api.API_REFRESH_TOKEN + " TEXT,"
				+ Api.API_EXPIRES_IN + " TEXT,"
				+ Api.API_EXPIRES_TIME + " TEXT,"
				+ "UNIQUE (" + Api.API_TYPE + ") ON CONFLICT REPLACE)";
        db.execSQL(apiSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any older version, for example 1 when the constant becomes 2, drops the table instead of
        // migrating it, so all stored accounts are lost.
        if (oldVersion != DATABASE_VERSION) {
			db.execSQL("DROP TABLE IF EXISTS " + Tables.API);
            onCreate(db);
        }
	}

    public void deleteDatabase(Context context) {
        context.deleteDatabase(DATABASE_NAME);
    }

	/**
	 * Because of the REPLACE constraint, this insert overwrites any existing row for the same type
	 * instead of failing, and insertOrThrow throws on other SQL errors. getApiType must be
	 * non-null. The int code goes into a TEXT column, so WEIBO's 0 is stored as "0".
	 */
	public void setApiStore(ApiStore apiStore) {
		SQLiteDatabase sql = getWritableDatabase();
		ContentValues value = new ContentValues();
		value.put(Api.API_TYPE, apiStore.getApiType().getType());
		value.put(Api.API_ID, apiStore.getApiId());
		value.put(Api.API_NICKNAME, apiStore.getNickname());
		value.put(Api.API_AVATAR,apiStore.getAvatar());
		value.put(Api.API_ACCESS_TOKEN, apiStore.getAccessToken());
		value.put(Api.API_REFRESH_TOKEN, apiStore.getRefreshToken());
		value.put(Api.API_EXPIRES_IN, apiStore.getExpiresIn());
		value.put(Api.API_EXPIRES_TIME, apiStore.getExpiresTime());
		sql.insertOrThrow(Tables.API, null, value);
	}

	/**
	 * Returns null when no row matches. Otherwise it reads the first row, which is the only one
	 * given the unique constraint. The code is passed as a string, so WEIBO becomes "0" and
	 * matches the text that setApiStore stored.
	 */
	public ApiStore getApiStore(ApiType type) {
		ApiStore apiStore = null;
		SQLiteDatabase sql = null;
		Cursor cursor = null;
		String api_type = String.valueOf(type.getType());
		String selection = Api.API_TYPE + "=?";
		String[] selectionArgs = new String[] { api_type };
		try {
			sql = getReadableDatabase();
			cursor = sql.query(Tables.API, ApiQuery.PROJECTION, selection,
                    selectionArgs, null, null, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					apiStore = new ApiStore();
					// The type is taken from the argument, not read back from the API_TYPE column.
					apiStore.setApiType(type);
					apiStore.setApiId(cursor.getString(ApiQuery.API_ID));
					apiStore.setNickname(cursor.getString(ApiQuery.API_NICKNAME));
					apiStore.setAvatar(cursor.getString(ApiQuery.API_AVATAR));
					apiStore.setAccessToken(cursor.getString(ApiQuery.API_ACCESS_TOKEN));
					apiStore.setRefreshToken(cursor.getString(ApiQuery.API_REFRESH_TOKEN));
					apiStore.setExpiresIn(cursor.getString(ApiQuery.API_EXPIRES_IN));
					apiStore.setExpiresTime(cursor.getString(ApiQuery.API_EXPIRES_TIME));
				}
			}
		} finally {
			// Both the cursor and the database are closed here even when the query throws, so the
			// connection is not left open after the read.
			if (cursor != null) {
				cursor.close();
			}
			if (sql != null) {
				sql.close();
			}
		}
		return apiStore;
	}

	/**
	 * Removes the row for the type; deleting a type that has no row changes nothing.
	 */
	public void deleteApiStore(ApiType type) {
        String api_type = String.valueOf(type.getType());
		String selection = Api.API_TYPE + "=?";
		String[] selectionArgs = new String[] { api_type };
		getWritableDatabase().delete(Tables.API,selection, selectionArgs);
	}
	
	/**
	 * Column positions used by getApiStore; each index must equal the position of its name in
	 * PROJECTION below.
	 */
	private interface ApiQuery {

		public int _ID = 0;

		public int API_TYPE = 1;

		public int API_ID = 2;

		public int API_NICKNAME = 3;

		public int API_AVATAR = 4;

		public int API_ACCESS_TOKEN = 5;

		public int API_REFRESH_TOKEN = 6;

		public int API_EXPIRES_IN = 7;

		public int API_EXPIRES_TIME = 8;

		public String[] PROJECTION = { BaseColumns._ID, Api.API_TYPE,
				Api.API_ID, Api.API_NICKNAME, Api.API_AVATAR,
				Api.API_ACCESS_TOKEN, Api.API_REFRESH_TOKEN, Api.API_EXPIRES_IN,
				Api.API_EXPIRES_TIME };
	}

}
