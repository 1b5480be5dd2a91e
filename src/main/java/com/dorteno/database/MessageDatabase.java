/*
 * Keeps messages in the msg table of dmsg.db at schema version 6, through static methods that
 * share one lazily opened SQLiteDatabase. Each row carries a user_id and a shop_id. insertMessage
 * stores the real user id only for types 6 and 7 and -1 for every other type. The two query
 * methods return rows for a shop whose user_id is -1 or the given user, plus every type-4 row from
 * any user or shop, newest time first. Any version change drops the table and recreates it, so
 * stored messages are lost.
 */
package com.dorteno.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.dorteno.DHotelApplication;
import com.dorteno.model.InfoItem;
import com.dorteno.util.Utils;

import java.util.ArrayList;
import java.util.List;

public final class MessageDatabase extends SQLiteOpenHelper {
    /**
     * One handle is shared by every static method and is never closed in this class.
     */
    private static SQLiteDatabase database;
    private MessageDatabase(final Context context) {
        super(context, "dmsg.db", null, 6);
    }
    /**
     * synchronized keeps two threads that call this first from opening two separate helpers.
     */
    private synchronized static SQLiteDatabase getDatabase() {
        if (database == null) {
            database = new MessageDatabase(DHotelApplication.getContext()).getWritableDatabase();
            database.setLockingEnabled(true);
        }
        return database;
    }
    public final static List queryMessages(final int userid,String shopid) {
        final List list = new ArrayList();
        // userid is an int, so only digits are concatenated into the SQL; time is a TEXT column,
        // so DESC sorts by string comparison.
        final String sql = "select msg_type, msg_title, msg_content, msg_info, msg_infoid, time, del_time, show_type, action_type,is_read from msg where (user_id in(-1,"+userid+") and shop_id = ? ) or msg_type = 4  ORDER BY time DESC";
        // A null shopid becomes the text "null" through String.valueOf, so it matches only rows
        // stored with that text.
        Cursor cursor = getDatabase().rawQuery(sql, new String[]{String.valueOf(shopid)});
        while (cursor.moveToNext()) {
            InfoItem item = new InfoItem();
            int i = 0;
            // The columns map by position onto differently named fields: msg_title to name,
            // msg_content to intro, msg_info to summary, del_time to extra, show_type to
            // showLocation, action_type to sortOrder and is_read to priority.
            item.infoType = cursor.getInt(i++);
            item.name = cursor.getString(i++);
            item.intro = cursor.getString(i++);
            item.summary = cursor.getString(i++);
            item.infoId = cursor.getString(i++);
            item.createTime = cursor.getString(i++);
            item.extra = cursor.getString(i++);
            item.showLocation = cursor.getInt(i++);
            item.sortOrder = cursor.getInt(i++);
            item.priority = cursor.getInt(i++);
            list.add(item);
        }
        cursor.close();        
        return list;
    }
    public final static void insertMessage(final int msgType, final String msgTitle, final String msgContent, final String msgInfo, final String msgInfoId, final String time, final String delTime, final int showType, final int actionType, final int userId,final String shopid){
    	int user_id=-1;
    	// For example, a type-3 message sent for user 12 is stored with user_id -1, so it is
    	// returned for every user of that shop.
    	if(msgType==7||msgType==6) user_id = userId ;
        SQLiteStatement statement = null;
        try {
			statement = getDatabase().compileStatement("INSERT INTO msg (msg_type, msg_title, msg_content, msg_info, msg_infoid, time, del_time, show_type, action_type,is_read,user_id,shop_id) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)");
			statement.bindLong(1, msgType);
			// bindString throws IllegalArgumentException on a null value; the catch below only
			// prints it, so no row is inserted.
			statement.bindString(2, msgTitle);
			statement.bindString(3, msgContent);
			statement.bindString(4, msgInfo);
			statement.bindString(5, msgInfoId);
			statement.bindString(6, time);
			statement.bindString(7, delTime);
			statement.bindLong(8, showType);
			statement.bindLong(9, actionType);
			// New messages always start unread (is_read 0).
			statement.bindLong(10, 0);
			statement.bindLong(11, user_id);
			statement.bindString(12, shopid);
            statement.executeInsert();
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }
    public final static void update(final int _id, final int msgType, final String msgTitle, final String msgContent, final String msgInfo, final String msgInfoId, final String time, final String delTime, final int showType, final int actionType, final int isRead , final int userId){
    	int user_id = -1;
    	// The WHERE clause matches the given user only for types 1, 2, 5 and 6; for other types it
    	// matches rows stored with user_id -1. shop_id is neither changed nor matched, and there
    	// is no catch, so exceptions reach the caller.
    	if(msgType ==1||msgType ==2||msgType ==5||msgType ==6) user_id = userId;
        SQLiteStatement statement = null;
        try {
			statement = getDatabase().compileStatement("update msg set msg_type=?, msg_title=?, msg_content=?, msg_info=?, msg_infoid=?, time=?, del_time=?, show_type=?, action_type=? ,is_read=? where id=? and user_id=?");
			statement.bindLong(1, msgType);
			statement.bindString(2, msgTitle);
			statement.bindString(3, msgContent);
			statement.bindString(4, msgInfo);
			statement.bindString(5, msgInfoId);
			statement.bindString(6, time);
			statement.bindString(7, delTime);
			statement.bindLong(8, showType);
			statement.bindLong(9, actionType);
			statement.bindLong(10, isRead);
			statement.bindLong(11, _id);
			statement.bindLong(12, user_id);
            statement.execute();
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }
    public final static void markRead(final String infoId, final int msgType, final int userId, final String shopId) {
        SQLiteStatement statement = null;
        try {
        	int user_id = -1;
        	// Types 6 and 7 are matched on user and shop; every other type is matched on user_id
        	// -1 in any shop.
        	if(msgType == 6 || msgType == 7){
            statement = getDatabase().compileStatement("update msg set is_read=? where msg_infoid=? and msg_type=? and user_id=? and shop_id=?");
            user_id = userId;
        	}else{
        	statement = getDatabase().compileStatement("update msg set is_read=? where msg_infoid=? and msg_type=? and user_id=?");
        	}
            statement.bindLong(1, 1);
            statement.bindString(2, infoId);
            statement.bindLong(3, msgType);
            statement.bindLong(4, user_id);
            // The fifth argument is bound only when user_id is not -1, which is the case where the
            // five-placeholder statement was compiled.
            if(user_id!=-1)statement.bindString(5, shopId);
            statement.execute();
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }
    public final static void deleteMessage(final String infoId, final int msgType, final int userId, final String shopId) {
        SQLiteStatement statement;
        int user_id = -1;
    	if(msgType == 6 || msgType == 7){
    		user_id = userId;
    		// The statement is compiled before the try, so a compile failure throws with nothing
    		// to close.
    		statement = getDatabase().compileStatement("DELETE FROM msg WHERE msg_infoid=? and msg_type=? and user_id=? and shop_id = ?");
    		}else{
    		statement = getDatabase().compileStatement("DELETE FROM msg WHERE msg_infoid=? and msg_type=? and user_id=?");
    		}
        try {
            statement.bindString(1, infoId);
            statement.bindLong(2, msgType);
            statement.bindLong(3, user_id);
            if(user_id!=-1)statement.bindString(4, shopId);
            statement.execute();
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }
    public final static List queryUnreadMessages(final int userId,final String shopid) {
        final List list = new ArrayList();
        // Works like queryMessages, except both branches also require is_read = 0.
        final String sql = "select msg_type, msg_title, msg_content, msg_info, msg_infoid, time, del_time, show_type, action_type,is_read from msg where (is_read=0 and  user_id in (-1,"+userId+") and shop_id = ?) or (msg_type = 4 and is_read=0) ORDER BY time DESC ";
        Cursor cursor = getDatabase().rawQuery(sql, new String[]{String.valueOf(shopid)});
        while (cursor.moveToNext()) {
            InfoItem item = new InfoItem();
            int i = 0;
            item.infoType = cursor.getInt(i++);
            item.name = cursor.getString(i++);
            item.intro = cursor.getString(i++);
            item.summary = cursor.getString(i++);
            item.infoId = cursor.getString(i++);
            item.createTime = cursor.getString(i++);
            item.extra = cursor.getString(i++);
            item.showLocation = cursor.getInt(i++);
            item.sortOrder = cursor.getInt(i++);
            item.priority = cursor.getInt(i++);
            list.add(item);
        }
        cursor.close();        
        return list;
    }


    @Override
    public final void onCreate(SQLiteDatabase db) {
		// user_id defaults to 0 and shop_id has no default; insertMessage always binds both.
		final String createMsg = "CREATE TABLE msg ("
			+ " id  INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ " msg_type  INTEGER DEFAULT 0,"
			+ " msg_title  TEXT,"
			+ " msg_content  TEXT,"
			+ " msg_info  TEXT,"
			+ " msg_infoid  TEXT,"
			+ " time  TEXT,"
			+ " del_time  TEXT,"
			+ " show_type  INTEGER DEFAULT 0,"
			+ " action_type  INTEGER DEFAULT 0,"
			+ "is_read INTEGER DEFAULT 0,"
			+ "user_id INTEGER DEFAULT 0,"
			+ "shop_id VARCHAR"
			+ ")";
		db.execSQL(createMsg);
		// The index names id, type and time are reused in ProductDbHelper, but that is a different
		// database file, so they do not clash.
		db.execSQL("CREATE INDEX IF NOT EXISTS id ON msg (id)");
		db.execSQL("CREATE INDEX IF NOT EXISTS type ON msg (msg_type)");
		db.execSQL("CREATE INDEX IF NOT EXISTS time ON msg (time)");
		Utils.log();


    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// Without IF EXISTS this DROP throws if msg is missing; on success, onCreate rebuilds the
    	// empty table and its indexes.
    	db.execSQL("DROP TABLE msg");
    	Utils.log();
        onCreate(db);
    }
}
