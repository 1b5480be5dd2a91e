/*
 * Records one app download per package name in the app_download table. The constructor opens a
 * writable database through its helper, and getDatabase retries the open lazily if it failed or
 * after close(). The two save methods first call hasRecord, then either update the existing row or
 * insert a new one. saveDownloading stores status 1 and saveFinished stores status 2. getRecord
 * reads a row back as a Bundle.
 */
package com.dorteno.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.dorteno.util.Utils;

public final class AppDownloadStore {
	private final int version = 1;
	private AppDownloadDbHelper helper = null;
	private SQLiteDatabase database = null;
	public AppDownloadStore(final Context context) {
		helper = new AppDownloadDbHelper(this, context, "app_downloaddb.db");
		try{
			// An open failure is only logged and leaves database null, so the next getDatabase
			// call tries again.
			database = helper.getWritableDatabase();
		}catch(Exception e){
			e.toString();
			Utils.log();
		}
	}
	/**
	 * Returns null if this retry also fails.
	 */
	private SQLiteDatabase getDatabase(){
		if(database == null){
			try{
				database = helper.getWritableDatabase();
			}catch(Exception e){
				e.toString();
				Utils.log();
			}
		}
		return database;
	}
	//查询已下载
	private boolean hasRecord(final String packageName){
		database = getDatabase();
		final String query = "select * from app_download where package_name = ?";
		// packageName goes through String.valueOf(Object), so a null name is matched as the
		// literal text "null".
		Cursor c = database.rawQuery(query, new String[]{String.valueOf(packageName)});
		boolean result =  false;
		// Only the first matching row is looked at; the schema does not make package_name unique.
		if (c.moveToNext()){
			result = true;
		}
		c.close();
		return result;
	}
	//删除下载项
	public final void deleteRecord(final String packageName){
		database = getDatabase();
		String sql = "delete from app_download where package_name=?";
		database.execSQL(sql, new Object[]{String.valueOf(packageName)});
	}
	//保存下载中项目
	public final void saveDownloading(final String packageName, final String appName, 
		final String icon, final String url, final int completed, final int total, final String filepath){
		database = getDatabase();
		if (hasRecord(packageName)) {
			// An existing row only gets its status and completed count changed; app_name, icon,
			// url, total and filepath keep the values from the first insert. For example, a first
			// call with completed 100 and total 500 inserts both values, and a later call with
			// completed 300 and total 600 changes completed to 300 but leaves total at 500.
			database.execSQL("update app_download set status = 1, completed= ? where package_name = ?",
				new Object[]{completed, String.valueOf(packageName)});
		} else {
			database.execSQL("insert into app_download (package_name, app_name, icon, url, status, completed, total, filepath)values(?, ?, ?, ?, 1, ?, ?, ?)",
				new Object[]{String.valueOf(packageName), String.valueOf(appName), String.valueOf(icon),
					String.valueOf(url), completed, total, String.valueOf(filepath)});
		}
		}
	//保存下载完项目
	public final void saveFinished(final String packageName, final String appName, 
		final String icon, final String url, final int total, final String filepath){
		database = getDatabase();
		String sql;
		Object[] args;
		if (hasRecord(packageName)) {
			// completed is copied from the stored total, so the total argument is not used for
			// existing rows.
			sql = "update app_download set status = 2, completed=total where package_name = ?";
			args = new Object[]{String.valueOf(packageName)};
		} else {
			sql = "insert into app_download (package_name, app_name, icon, url, status, completed, total, filepath)values(?, ?, ?, ?, 2, ?, ?, ?)";
			// total is bound twice, so a new finished row has completed equal to total.
			args = new Object[]{String.valueOf(packageName), String.valueOf(appName), String.valueOf(icon),
				String.valueOf(url), total, total, String.valueOf(filepath)};
		}
		Utils.log();
		database.execSQL(sql, args);
	}
	//获取记录
	public final Bundle getRecord(final String packageName) {	
		Bundle result = null;	
		database = getDatabase();
		String sql = "select * from app_download where package_name = ?";
		Cursor c = database.rawQuery(sql, new String[]{String.valueOf(packageName)});
		// Indexes 0 to 7 follow the column order of the CREATE TABLE in the helper, because the
		// query uses select *.
		if(c.moveToNext()){
			result = new Bundle();
			result.putString("package_name", c.getString(0));
			result.putString("app_name", c.getString(1));
			result.putString("icon", c.getString(2));
			result.putString("url", c.getString(3));
			result.putInt("status", c.getInt(4));
			result.putInt("completed", c.getInt(5));
			result.putInt("total", c.getInt(6));
			result.putString("filepath", c.getString(7));
		}
		c.close();
		return result;
	}
	public final void close(){
		if (database != null) {
			database.close();
			// Clearing the field makes the next getDatabase call reopen through the helper.
			database = null;
		}
	}
	
	@Override
	protected final void finalize() throws Throwable{
		if (database != null) {
			database.close();
			database = null;
		}
		super.finalize();
	}
}
