/*
 * Defines the product table and its five indexes in ebusiness.db at version 3. A shared static
 * instance is built from the application context when the class loads. onCreate logs and swallows
 * any failure. onUpgrade drops the table and recreates it, so stored products are discarded.
 */
package com.dorteno.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorteno.DHotelApplication;
import com.dorteno.util.Utils;

public final class ProductDbHelper extends SQLiteOpenHelper {
	private static String DB_NAME = "ebusiness.db";
	/**
	 * Built during class initialisation with whatever DHotelApplication.getContext() returns at
	 * that moment.
	 */
	public static ProductDbHelper instance = new ProductDbHelper(DHotelApplication.getContext());
	public ProductDbHelper(Context context) {
		super(context, DB_NAME, null, 3);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper runs onCreate inside a transaction. Because the exception is caught
		// here, any statements that already succeeded are committed and the version is still
		// recorded, so onCreate does not run again.
		try {
			String product = "create table if not exists product" + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "productid varchar,"
			+ "showpic varchar,"
			+ "showpicfile varchar,"
			+ "productname varchar,"
			+ "price varchar,"
			+ "specialprice varchar,"
			+ "inventory integer DEFAULT 0,"
			+ "sellnumber INTEGER DEFAULT 0 ,"
			+ "productinfo varchar,"
			+ "typeid varchar, "
			+ "typename varchar,"
			+ "myfavorite INTEGER DEFAULT 0,"
			+ "inshopcar INTEGER DEFAULT 0,"
			+ "recentbrowse varchar,"
			+ "multiattribute varchar,"
			+ "priceid varchar,"
			+ "shopid varchar"
			+ ")";
			db.execSQL(product);
			db.execSQL("CREATE INDEX IF NOT EXISTS id ON product (id)");
			db.execSQL("CREATE INDEX IF NOT EXISTS typeid ON product (typeid)");
			db.execSQL("CREATE INDEX IF NOT EXISTS myfavorite ON product (myfavorite)");
			db.execSQL("CREATE INDEX IF NOT EXISTS inshopcar ON product (inshopcar)");
			db.execSQL("CREATE INDEX IF NOT EXISTS recentbrowse ON product (recentbrowse)");
		}catch(Exception e){
			String message = "数据库创建失败，错误信息："+e;
			Utils.log();
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// This DROP runs outside the try and does nothing if product does not exist, so the
		// upgrade still reaches the guarded DROP IF EXISTS below.
		db.execSQL("DROP TABLE IF EXISTS product");
		Utils.log();
		// onCreate catches its own errors, so this catch sees mainly failures of the DROP.
		try{
			db.execSQL("DROP TABLE IF EXISTS product");
			onCreate(db);
		}catch(Exception e){
			String message = "数据库更新失败，错误信息："+e;
			Utils.log();
		}
	}   
}
