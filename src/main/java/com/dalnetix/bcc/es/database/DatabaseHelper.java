/*
 * Holds one SQLiteOpenHelper per process for the file "bcc.db" at schema version 1, created lazily
 * from the application context. onCreate builds all the tables the first time the file is created.
 * onUpgrade is empty, so raising the version passed to the constructor leaves existing tables as
 * they are.
 */
package com.dalnetix.bcc.es.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database, one per process. Its tables are the ones the DAOs read and write, with their
 * columns in the order the DAOs read them.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * The single shared helper, built on the first call to getInstance.
	 */
	private static DatabaseHelper instance;

	/**
	 * Synchronized so that two threads calling at once cannot both see null and build two helpers.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is kept rather than the caller's, so the shared helper does
			// not hold on to an activity.
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	private DatabaseHelper(Context context) {
		// onCreate below runs only when this file does not yet exist on the device.
		super(context, "bcc.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Rides, stages, images and media are keyed by TEXT guids that the app supplies on insert.
		db.execSQL("CREATE TABLE rides (guid TEXT PRIMARY KEY, user_id INTEGER, parent_route_id INTEGER,"
				+ " difficulty_id TEXT, province_id INTEGER, tags_ids TEXT, title TEXT, avg_speed REAL,"
				+ " cal_burnt REAL, co2_saved REAL, money_saved REAL, distance REAL, elapsed INTEGER,"
				+ " gain INTEGER, grade REAL, map_thumbnail BLOB, num_media_to_upload INTEGER,"
				+ " num_points INTEGER, first_point INTEGER, last_point INTEGER, points_json TEXT,"
				+ " save_type TEXT, status INTEGER, sync_status INTEGER, visibility TEXT,"
				+ " date_created INTEGER)");
		db.execSQL("CREATE TABLE stages (guid TEXT PRIMARY KEY, ride_guid TEXT, first_point INTEGER,"
				+ " last_point INTEGER, points_json TEXT)");
		// Points get autoincremented ids and are linked to their stage through stage_guid.
		db.execSQL("CREATE TABLE points (id INTEGER PRIMARY KEY AUTOINCREMENT, stage_guid TEXT,"
				+ " altitude REAL, lat REAL, lng REAL, accur_2d REAL, accur_z REAL, speed REAL,"
				+ " climb_rate REAL, elapsed INTEGER, avg_speed REAL, cal_burnt REAL, co2_saved REAL,"
				+ " money_saved REAL, distance REAL, gain INTEGER, extra_info INTEGER,"
				+ " millestone_type TEXT, timestamp INTEGER)");
		db.execSQL("CREATE TABLE images (guid TEXT PRIMARY KEY, ride_guid TEXT, lat REAL, lng REAL,"
				+ " selected INTEGER, type INTEGER, path TEXT, timestamp INTEGER)");
		db.execSQL("CREATE TABLE media (guid TEXT PRIMARY KEY, image_guid TEXT, data BLOB)");
		// These lookup tables have no primary key, so nothing here rejects a duplicate id; their
		// DAOs offer clear for emptying before a refill.
		db.execSQL("CREATE TABLE provinces (id INTEGER, name TEXT)");
		db.execSQL("CREATE TABLE post_categories (id INTEGER, name TEXT)");
		db.execSQL("CREATE TABLE tags (id INTEGER, name TEXT)");
		db.execSQL("CREATE TABLE user_types (id INTEGER, name TEXT)");
		db.execSQL("CREATE TABLE route_difficulties (id INTEGER, color TEXT, text TEXT)");
		// One json column with no key; TextDao deletes all rows before each insert, so it holds a
		// single row.
		db.execSQL("CREATE TABLE texts (json TEXT)");
		db.execSQL("CREATE TABLE banners (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, link TEXT,"
				+ " visualization_delay INTEGER, change_delay INTEGER, date_on INTEGER, date_off INTEGER,"
				+ " image BLOB)");
		db.execSQL("CREATE TABLE cache_entries (id INTEGER PRIMARY KEY AUTOINCREMENT, service TEXT,"
				+ " content TEXT, content_modified INTEGER, modified INTEGER)");
	}

	/**
	 * Does nothing on a version change, so existing tables are left untouched.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
