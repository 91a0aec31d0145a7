// Stand-in for Localytics 2.x's SQLite store: one database with the "info" table that the
// writers update (a single row).
package com.localytics.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DataStore extends SQLiteOpenHelper {

	private static DataStore instance;

	static synchronized DataStore getInstance(Context context) {
		if (instance == null) {
			instance = new DataStore(context.getApplicationContext());
		}
		return instance;
	}

	private DataStore(Context context) {
		super(context, "com.localytics.android.sqlite", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE info (_id INTEGER PRIMARY KEY AUTOINCREMENT, registration_id TEXT,"
				+ " registration_version TEXT, play_attribution TEXT)");
		db.execSQL("INSERT INTO info (registration_id) VALUES (NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	int update(String table, ContentValues values, String where, String[] whereArgs) {
		return getWritableDatabase().update(table, values, where, whereArgs);
	}
}
