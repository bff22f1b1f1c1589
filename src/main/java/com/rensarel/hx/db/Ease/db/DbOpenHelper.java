/*
 * Opens an SQLite database named after the chat account that is logged in when the helper is
 * built, so each account gets its own file. On first open it creates two tables: contacts keyed by
 * username, and invite rows with an auto-increment id. Table and column names are package-visible
 * so that UserDao and InviteMessgeDao build their statements from them.
 */
package com.rensarel.hx.db.Ease.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hyphenate.chat.EMClient;

/**
 * 当前聊天用户的本地数据库：好友表和好友申请表，每个聊天用户一个库
 */
public class DbOpenHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    static final String TABLE_USER = "uers";
    static final String COLUMN_USER_NAME = "username";
    static final String COLUMN_USER_NICK = "nick";
    static final String COLUMN_USER_AVATAR = "avatar";

    static final String TABLE_INVITE_MESSAGE = "new_friends_msgs";
    static final String COLUMN_INVITE_FROM = "username";

    public DbOpenHelper(Context context) {
        // The file name is fixed here, so a helper built before another account logs in keeps
        // pointing at the earlier account's file.
        super(context, EMClient.getInstance().getCurrentUser() + "_hx.db", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_USER + " (" + COLUMN_USER_NAME + " TEXT PRIMARY KEY, "
                + COLUMN_USER_NICK + " TEXT, " + COLUMN_USER_AVATAR + " TEXT);");
        db.execSQL("CREATE TABLE " + TABLE_INVITE_MESSAGE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_INVITE_FROM + " TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
