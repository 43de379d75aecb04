/*
 * Describes one SQLite table as a name plus an ordered Field array. createTable and dropTable
 * issue the DDL. query returns every column in Field order, so a column's index in the cursor
 * equals its field's index in the array. insert stamps the modify-time column before writing the
 * row.
 */
package com.renviro.two.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renviro.two.data.Field;

/**
 * 数据表的定义：每个Field一列，列的顺序就是Field的顺序
 */
public class Table {

	private final String mName;
	private final Field[] mFields;
	private final Field mModifyTimeField;

	public Table(String name, Field[] fields, Field modifyTimeField) {
		mName = name;
		mFields = fields;
		mModifyTimeField = modifyTimeField;
	}

	public void createTable(SQLiteDatabase db) {
		// With fields a TEXT and b INTEGER this builds "CREATE TABLE IF NOT EXISTS t (a TEXT, b
		// INTEGER)". If a table with that name already exists, it is left as it is, even when its
		// columns differ.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + mName + " (");
		for (int i = 0; i < mFields.length; i++) {
			sql.append(i > 0 ? ", " : "").append(mFields[i].name()).append(' ')
					.append(mFields[i].type());
		}
		db.execSQL(sql.append(')').toString());
	}

	public void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + mName);
	}

	/**
	 * 返回所有列（按Field的顺序），orderBy为空时不排序
	 */
	public Cursor query(String selection, String[] selectionArgs, String orderBy,
			SQLiteOpenHelper helper) {
		String[] columns = new String[mFields.length];
		for (int i = 0; i < mFields.length; i++) {
			columns[i] = mFields[i].name();
		}
		// A null or empty orderBy becomes null, so SQLite adds no ORDER BY clause.
		return helper.getReadableDatabase().query(mName, columns, selection, selectionArgs,
				null, null, orderBy == null || orderBy.isEmpty() ? null : orderBy);
	}

	/**
	 * 插入一行，并把修改时间列设为当前时间
	 */
	public long insert(ContentValues values, SQLiteOpenHelper helper) {
		// Writes into the caller's ContentValues, so the stamp stays in that object after the
		// call.
		values.put(mModifyTimeField.name(), System.currentTimeMillis());
		return helper.getWritableDatabase().insert(mName, null, values);
	}
}
