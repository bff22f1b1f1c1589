/*
 * Reads, upserts and deletes contacts (username, nick, avatar) in the current account's local
 * table. Each method opens the database, runs one statement and closes it again, so no connection
 * is held between calls.
 */
package com.rensarel.hx.db.Ease.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地保存的好友（昵称、头像）
 */
public class UserDao {

    private DbOpenHelper dbHelper;

    public UserDao(Context context) {
        dbHelper = new DbOpenHelper(context);
    }

    /**
     * Loads every row into a map keyed by username. An empty table gives an empty map, never null,
     * and because username is the primary key each row becomes exactly one entry.
     */
    public Map<String, EaseUser> getContactList() {
        Map<String, EaseUser> users = new HashMap<String, EaseUser>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + DbOpenHelper.TABLE_USER, null);
        while (cursor.moveToNext()) {
            EaseUser user = new EaseUser(cursor.getString(cursor.getColumnIndex(DbOpenHelper.COLUMN_USER_NAME)));
            user.setNick(cursor.getString(cursor.getColumnIndex(DbOpenHelper.COLUMN_USER_NICK)));
            user.setAvatar(cursor.getString(cursor.getColumnIndex(DbOpenHelper.COLUMN_USER_AVATAR)));
            users.put(user.getUsername(), user);
        }
        cursor.close();
        db.close();
        return users;
    }

    public void saveContact(EaseUser user) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DbOpenHelper.COLUMN_USER_NAME, user.getUsername());
        values.put(DbOpenHelper.COLUMN_USER_NICK, user.getNick());
        values.put(DbOpenHelper.COLUMN_USER_AVATAR, user.getAvatar());
        // replace inserts a new row, or overwrites the row with the same username. Saving an
        // existing contact therefore updates its nick and avatar instead of failing on the primary
        // key.
        db.replace(DbOpenHelper.TABLE_USER, null, values);
        db.close();
    }

    public void deleteContact(String username) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(DbOpenHelper.TABLE_USER, DbOpenHelper.COLUMN_USER_NAME + " = ?", new String[]{username});
        db.close();
    }
}
