/*
 * Deletes locally stored friend-invite rows by sender name, in the per-account database from
 * DbOpenHelper. The database is opened and closed around the single call.
 */
package com.rensarel.hx.db.Ease.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 本地保存的好友申请
 */
public class InviteMessgeDao {

    private DbOpenHelper dbHelper;

    public InviteMessgeDao(Context context) {
        dbHelper = new DbOpenHelper(context);
    }

    /**
     * 删除来自 from 的好友申请
     */
    public void deleteMessage(String from) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(DbOpenHelper.TABLE_INVITE_MESSAGE, DbOpenHelper.COLUMN_INVITE_FROM + " = ?", new String[]{from});
        db.close();
    }
}
