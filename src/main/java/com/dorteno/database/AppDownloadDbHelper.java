/*
 * Creates the app_download table when SQLite first builds the database file named by the caller,
 * at schema version 1; onUpgrade does nothing. It keeps a reference to the AppDownloadStore that
 * constructs it.
 */
package com.dorteno.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorteno.util.Utils;

final class AppDownloadDbHelper extends SQLiteOpenHelper {
    final AppDownloadStore store;
    public AppDownloadDbHelper(AppDownloadStore store, Context context, String name) {
        // A null cursor factory means default cursors; version 1 is what SQLiteOpenHelper compares
        // against the stored version to decide whether onCreate or onUpgrade runs.
        super(context, name, null, 1);
        this.store = store;
    }
    @Override
    public final void onCreate(SQLiteDatabase db) {
		StringBuilder strBuilder = new StringBuilder(1024);
		// IF NOT EXISTS lets this statement run against a file that already has the table without
		// raising an error.
		strBuilder.append("CREATE TABLE IF NOT EXISTS app_download (");
		strBuilder.append("package_name varchar(32) not null default '',");
		strBuilder.append("app_name varchar(32) not null default '',");
		strBuilder.append("icon varchar(32) not null default '',");
		strBuilder.append("url varchar(32) not null default '',");
		strBuilder.append("status int(1) not null default 0,");
		strBuilder.append("completed int (11) not null default 0,");
		strBuilder.append("total int(11) not null default '0',");
		strBuilder.append("filepath varchar(128) not null default '')");
		strBuilder.toString();
		Utils.log();
		db.execSQL(strBuilder.toString());
    }
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
