/*
 * Keeps a SQLite file at a fixed path on external storage, seeded from a bundled raw resource the
 * first time, and runs updates, inserts, raw SQL and selects against it. Every public method first
 * calls getDatabase, which opens a fresh handle on each call, so calls share no open connection,
 * only the file. Query results come back as a JSON array of rows, a single merged JSON object, an
 * open Cursor or a count check, with each column value read as a string.
 */
package com.rensarel.smarttradetwo.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensarel.smarttradetwo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SqliteHelper {

    /**
     * Used only to reach the bundled raw resource when the database file must be seeded.
     */
    private final Context ctx;

    public SqliteHelper(Context context) {
        this.ctx = context;

    }

    /**
     * null where the file can't be made or opened; the methods then answer as for nothing done or
     * found: 0 rows updated, -1 for the insert, no rows, a null cursor, false
     */
    private SQLiteDatabase getDatabase() {
        SQLiteDatabase database = null;
        try {
            File path = new File("/sdcard/smarthome");// 创建路径
            File f = new File("/sdcard/smarthome/smarthome.db"); // 创建文件
            if (!path.exists())
                path.mkdirs()// 如果该路径不存在则创建这个路径
                ;
            // Copying happens only when the file is missing, so later calls reuse the existing
            // file and keep earlier writes.
            if (!f.exists()) {// 如果数据库文件不存在则从资源中复制
                try {
                    InputStream is = ctx.getResources().openRawResource(R.raw.smarttrade);
                    FileOutputStream fos = new FileOutputStream(f);
                    byte[] buffer = new byte[8192];
                    int count = 0;
                    // 开始复制db文件
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                    fos.close();
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Removing the partly written file makes the next call try the copy again
                    // instead of opening a truncated database.
                    f.delete();
                    return null;
                }
            }
            database = SQLiteDatabase.openOrCreateDatabase(f, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return database;
    }

    /**
     * Runs an UPDATE, not an insert, and returns the number of rows changed, for example 0 when
     * whereClause matches nothing.
     */
    public int add(String tableName, ContentValues contentValues, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getDatabase();
        if (db == null)
            return 0;
        int returni = db.update(tableName, contentValues, whereClause, whereArgs);
        return returni;
    }

    public int add(String tableName, ContentValues contentValues) {
        SQLiteDatabase db = getDatabase();
        if (db == null)
            return -1;
        // insert yields -1 when the row cannot be stored; intValue keeps only the low 32 bits of
        // larger row ids.
        Long rowid = db.insert(tableName, null, contentValues);
        return rowid.intValue();
    }

    public void insertOrUpdateOrDelete(String sql) {
        SQLiteDatabase db = getDatabase();
        if (db == null)
            return;
        db.execSQL(sql);
        db.close();
    }

    // 通用查询（字段，表名，查询条件）
    public JSONArray commSelect(String tableName, String filedName, String whereClause) {
        SQLiteDatabase db = getDatabase();
        if (db == null)
            return new JSONArray();
        // An empty field list means all columns; a null one throws NullPointerException from
        // equals.
        String fieldTmp = filedName.equals("") ? "*" : filedName;
        // whereClause is required: with tableName "t", an empty field list and "id=1", the text
        // becomes "Select * from t where id=1".
        String selectsql = "Select " + fieldTmp + " from " + tableName + " where " + whereClause;
        Cursor cur = db.rawQuery(selectsql, null);
        JSONArray jsonArray = new JSONArray();
        if (cur != null) {
            while (cur.moveToNext()) {
                JSONObject jsonObject = new JSONObject();
                for (int i = 0; i < cur.getColumnCount(); i++) {
                    try {
                        // Each value is stored under its column name as a string, whatever its
                        // SQLite type.
                        jsonObject.put(cur.getColumnName(i), cur.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                jsonArray.put(jsonObject);
            }
            cur.close();
        }
        db.close();
        return jsonArray;
    }

    // 通用查询（字段，表名，查询条件）
    public Cursor commSelectCursor(String tableName, String filedName, String whereClause) {
        SQLiteDatabase db = getDatabase();
        if (db == null)
            return null;
        String fieldTmp = filedName.equals("") ? "*" : filedName;
        String selectsql = "Select " + fieldTmp + " from " + tableName + " where " + whereClause;
        // The cursor is returned open and the database is left open so it stays readable; the
        // caller has to close it.
        Cursor cur = db.rawQuery(selectsql, null);
        return cur;
    }

    // 通用查询（字段，表名，查询条件）
    public JSONObject commSelectJSONObject(String tableName, String filedName, String whereClause) {
        SQLiteDatabase db = getDatabase();
        if (db == null)
            return new JSONObject();
        String fieldTmp = filedName.equals("") ? "*" : filedName;
        String selectsql = "Select " + fieldTmp + " from " + tableName + " where " + whereClause;
        Cursor cur = db.rawQuery(selectsql, null);
        JSONObject jsonObject = new JSONObject();
        if (cur != null) {
            while (cur.moveToNext()) {
                for (int i = 0; i < cur.getColumnCount(); i++) {
                    try {
                        // Every row writes to the same keys, so the object ends up with the last
                        // row's values, and with no rows it stays empty.
                        jsonObject.put(cur.getColumnName(i), cur.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            cur.close();
        }
        db.close();
        return jsonObject;
    }

    public Boolean isExist(String tableName, String whereClause) {
        SQLiteDatabase db = getDatabase();
        if (db == null)
            return false;
        // count(*) always yields exactly one row, so moveToFirst and getLong(0) read the match
        // count.
        Cursor cursor = db.rawQuery("select count(*) from " + tableName + " where " + whereClause, null);
        cursor.moveToFirst();
        Long result = cursor.getLong(0);
        cursor.close();
        return result > 0 ? true : false;
    }
}
