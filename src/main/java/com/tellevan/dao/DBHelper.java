/*
 * Wraps one SQLite file with two tables: listitemfa, whose columns are built by reflection from
 * Listitem's public fields, and listinfo for cached list JSON. getDBHelper hands out one shared
 * instance tied to the current ShareApplication.share. insertObject writes an object's public
 * fields by name, so it only fits tables whose columns match those names.
 */
package com.tellevan.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tellevan.app.ShareApplication;
import com.tellevan.entity.Listitem;

import java.lang.reflect.Field;

/**
 * 本地数据库：listitemfa 存收藏（Listitem 的每个公有字段一列），listinfo 缓存列表页
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "citylife.db";
	private static final int DB_VERSION = 1;

	private static DBHelper mDBHelper;
	private final Context mContext;

	private DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		mContext = context;
	}

	/** 当前应用的数据库 */
	public static synchronized DBHelper getDBHelper() {
		// A new helper is made when none exists or when the application object has changed.
		if (mDBHelper == null || mDBHelper.mContext != ShareApplication.share) {
			mDBHelper = new DBHelper(ShareApplication.share);
		}
		return mDBHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder("CREATE TABLE listitemfa (_id INTEGER PRIMARY KEY AUTOINCREMENT");
		// getFields returns public fields, including inherited ones, so Items' fields also become
		// TEXT columns.
		for (Field field : Listitem.class.getFields()) {
			sql.append(", ").append(field.getName()).append(" TEXT");
		}
		db.execSQL(sql.append(")").toString());
		db.execSQL("CREATE TABLE listinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, json TEXT, listtype TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 满足 where 条件的行数 */
	public long counts(String table, String where) {
		// A null where counts every row.
		return DatabaseUtils.queryNumEntries(getReadableDatabase(), table, where);
	}

	public int delete(String table, String where, String[] args) {
		return getWritableDatabase().delete(table, where, args);
	}

	/** 保存对象的公有字段，空值不存 */
	public long insertObject(Object obj, String table) throws IllegalAccessException {
		ContentValues values = new ContentValues();
		for (Field field : obj.getClass().getFields()) {
			// Every value is stored as text through String.valueOf; null fields are left out, so
			// their columns stay NULL.
			Object value = field.get(obj);
			if (value != null) {
				values.put(field.getName(), String.valueOf(value));
			}
		}
		// Returns the new row id, or -1 when the insert fails.
		return getWritableDatabase().insert(table, null, values);
	}

	/** 缓存一页列表数据 */
	public long insert(String key, String json, String listtype) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("json", json);
		values.put("listtype", listtype);
		return getWritableDatabase().insert("listinfo", null, values);
	}
}
