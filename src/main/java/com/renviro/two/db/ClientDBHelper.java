/*
 * Opens the app's SQLite database and sets up the one news table defined by TwoData. On creation
 * and on any version change it drops and recreates that table, so an upgrade discards every stored
 * row.
 */
package com.renviro.two.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renviro.two.data.TwoData;

public class ClientDBHelper extends SQLiteOpenHelper {

    /**
     * 数据库版本号
     */
    private static final int DATABASE_VERSION = 1;
    
    /**
     * 数据库名称
     */
    private static final String DATABASE_NAME = "Two_database";

    /**
     * 构建函数
     *
     * @param context
     */
    public ClientDBHelper(Context context) {
        // Changing DATABASE_VERSION is what makes onUpgrade run.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        TwoData.table.dropTable(db);
        TwoData.table.createTable(db);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        TwoData.table.dropTable(db);
        TwoData.table.createTable(db);
    }

}
