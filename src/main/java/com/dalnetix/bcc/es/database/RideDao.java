package com.dalnetix.bcc.es.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnetix.bcc.es.model.Activity2;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the "rides" table, which is keyed by the string "guid". The read methods depend
 * on the position of each name in columns, from 0 for "guid" to 25 for "date_created".
 */
public final class RideDao {

   private SQLiteDatabase database;
   private DatabaseHelper helper;

   private String tableName = "rides";
   private String[] columns = new String[] {
         "guid",
         "user_id",
         "parent_route_id",
         "difficulty_id",
         "province_id",
         "tags_ids",
         "title",
         "avg_speed",
         "cal_burnt",
         "co2_saved",
         "money_saved",
         "distance",
         "elapsed",
         "gain",
         "grade",
         "map_thumbnail",
         "num_media_to_upload",
         "num_points",
         "first_point",
         "last_point",
         "points_json",
         "save_type",
         "status",
         "sync_status",
         "visibility",
         "date_created"
      };

   public RideDao(DatabaseHelper helper) {
      this.helper = helper;
   }

   public long insertRide(Activity2 ride) {

      database = helper.getWritableDatabase();

      ContentValues values = new ContentValues();
      // The getter on each line decides what lands in that column, so this block must stay in step
      // with the setters used in the read methods.
      values.put("guid", ride.getTitle());
      values.put("user_id", ride.getStatus());
      values.put("parent_route_id", ride.getPriority());
      values.put("difficulty_id", ride.getDescription());
      values.put("province_id", ride.getCapacity());
      values.put("tags_ids", ride.getLocation());
      values.put("title", ride.getOwner());
      values.put("avg_speed", ride.getLatitude());
      values.put("cal_burnt", ride.getLongitude());
      values.put("co2_saved", ride.getPrice());
      values.put("money_saved", ride.getRating());
      values.put("distance", ride.getDistance());
      values.put("elapsed", ride.getStartTime());
      values.put("gain", ride.getId());
      values.put("grade", ride.getScore());
      values.put("map_thumbnail", ride.getImage());
      values.put("num_media_to_upload", ride.getVersion());
      values.put("num_points", ride.getCreatedAt());
      // "first_point" and "last_point" are the ride's getUpdatedAt() and getDeletedAt(), as the
      // read methods set them; updateFirstOrLastPoint changes them separately afterwards.
      values.put("first_point", ride.getUpdatedAt());
      values.put("last_point", ride.getDeletedAt());
      values.put("points_json", ride.getNotes());
      values.put("save_type", ride.getKind());
      values.put("status", ride.getFlags());
      values.put("sync_status", ride.getCount());
      values.put("visibility", ride.getVisibility());
      values.put("date_created", ride.getExpiresAt());

      long ride_id = database.insert(tableName, null, values);

      return ride_id;

   }

   /**
    * Returns the "status" of an arbitrary row with sync_status 0, since the query has no ordering.
    * Returns -1 if there is no such row.
    */
   public int getFirstUnsyncedStatus() {

      int status = -1;
      database = helper.getReadableDatabase();
      Cursor c = database.query(tableName, new String[] {
            "status" }, "sync_status = 0", null, null, null, null);
      if (c.moveToFirst()) {
         status = c.getInt(0);
      }
      c.close();

      return status;

   }

   /**
    * Reports whether any ride has sync_status 1, the same filter that getUnsyncedRides uses.
    */
   public boolean hasPendingUpload() {
      boolean ret = false;
      database = helper.getReadableDatabase();
      Cursor c = database.query(tableName, new String[] { "sync_status" }, "sync_status = 1",
                                null, null, null, null);
      ret = (c.getCount() > 0);
      c.close();
      return ret;
   }

   /**
    * Falls back to "[]" when the guid matches no ride. If the stored column is NULL, the method
    * returns null instead.
    */
   public String getPointsJson(String guid) {
      String pointsJSON = "[]";
      database = helper.getReadableDatabase();
      Cursor cursor = database.query(tableName,
                                     new String[] {
                                           "points_json" },
                                     "guid = ?",
                                     new String[] { String.valueOf(guid) },
                                     null,
                                     null,
                                     null);
      if (cursor.moveToFirst()) {
         pointsJSON = cursor.getString(0);

      }
      cursor.close();

      return pointsJSON;
   }

   /**
    * Reads the "sync_status = 0" rows, while getUnsyncedRides reads sync_status 1. If no row
    * matches, the result is a default Activity2, not null.
    */
   public Activity2 getFirstUnsyncedRide() {
      database = helper.getReadableDatabase();
      Cursor c = database.query(tableName, columns, "sync_status = 0", null, null, null, null);
      Activity2 ride = new Activity2();
      if (c.moveToFirst()) {
         ride.setTitle(c.getString(0));
         ride.setStatus(c.getInt(1));
         ride.setPriority(c.getInt(2));
         ride.setDescription(c.getString(3));
         ride.setCapacity(c.getInt(4));
         ride.setLocation(c.getString(5));
         ride.setOwner(c.getString(6));
         ride.setLatitude(c.getDouble(7));
         ride.setLongitude(c.getDouble(8));
         ride.setPrice(c.getDouble(9));
         ride.setRating(c.getDouble(10));
         ride.setDistance(c.getDouble(11));
         ride.setStartTime(c.getLong(12));
         ride.setId(c.getInt(13));
         ride.setScore(c.getDouble(14));
         ride.setImage(c.getBlob(15));
         ride.setVersion(c.getInt(16));
         ride.setCreatedAt(c.getLong(17));
         ride.setUpdatedAt(c.getLong(18));
         ride.setDeletedAt(c.getLong(19));
         ride.setNotes(c.getString(20));
         ride.setKind(c.getString(21));
         ride.setFlags(c.getInt(22));
         ride.setCount(c.getInt(23));
         ride.setVisibility(c.getString(24));
         ride.setExpiresAt(c.getLong(25));
      }
      c.close();
      return ride;

   }

   /**
    * An unknown guid returns a default Activity2, so check a field before treating the result as
    * found.
    */
   public Activity2 getRide(String guid) {

      database = helper.getReadableDatabase();
      Cursor c = database.query(tableName, columns, "guid = ?", new String[] { String.valueOf(guid) }, null, null, null);
      Activity2 ride = new Activity2();
      if (c.moveToFirst()) {
         ride.setTitle(c.getString(0));
         ride.setStatus(c.getInt(1));
         ride.setPriority(c.getInt(2));
         ride.setDescription(c.getString(3));
         ride.setCapacity(c.getInt(4));
         ride.setLocation(c.getString(5));
         ride.setOwner(c.getString(6));
         ride.setLatitude(c.getDouble(7));
         ride.setLongitude(c.getDouble(8));
         ride.setPrice(c.getDouble(9));
         ride.setRating(c.getDouble(10));
         ride.setDistance(c.getDouble(11));
         ride.setStartTime(c.getLong(12));
         ride.setId(c.getInt(13));
         ride.setScore(c.getDouble(14));
         ride.setImage(c.getBlob(15));
         ride.setVersion(c.getInt(16));
         ride.setCreatedAt(c.getLong(17));
         ride.setUpdatedAt(c.getLong(18));
         ride.setDeletedAt(c.getLong(19));
         ride.setNotes(c.getString(20));
         ride.setKind(c.getString(21));
         ride.setFlags(c.getInt(22));
         ride.setCount(c.getInt(23));
         ride.setVisibility(c.getString(24));
         ride.setExpiresAt(c.getLong(25));
      }
      c.close();
      return ride;

   }

   /**
    * The delete order matters: stage points, then stages, then images, then the ride. None of it
    * runs in a transaction, so a failure partway leaves partial data.
    */
   public void deleteRide(String guid) {

      database = helper.getWritableDatabase();
      // First we delete all its associated stages
      StageDao sd = new StageDao(helper);
      sd.deleteStagesOfRide(guid);
      // Now delete all associated images (if present)
      ImageDao idao = new ImageDao(helper);
      idao.deleteImages(guid);
      // Then delete the ride itself
      database.delete(tableName, "guid = ?", new String[] { String.valueOf(guid) });

   }

   public void updateStatus(int index, String guid) {

      database = helper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("status", index);
      database.update(tableName, values, "guid = ?", new String[] { String.valueOf(guid) });

   }

   public void updateSyncStatus(int index, String guid) {

      database = helper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("sync_status", index);
      database.update(tableName, values, "guid = ?", new String[] { String.valueOf(guid) });

   }

   public void updateProvinceId(int index, String guid) {

      database = helper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("province_id", index);
      database.update(tableName, values, "guid = ?", new String[] { String.valueOf(guid) });

   }

   public void updateDifficulty(String diff, String guid) {

      database = helper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("difficulty_id", diff);
      database.update(tableName, values, "guid = ?", new String[] { String.valueOf(guid) });

   }

   public void updateTags(String tags, String guid) {

      database = helper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("tags_ids", tags);
      database.update(tableName, values, "guid = ?", new String[] { String.valueOf(guid) });

   }

   public void updateElapsed(long val, String guid) {

      database = helper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("elapsed", val);
      database.update(tableName, values, "guid = ?", new String[] { String.valueOf(guid) });

   }

   /**
    * Updates only the seven stat columns listed. The row is found by getTitle(), which insertRide
    * stored as "guid".
    */
   public void updateRideStats(Activity2 ride) {

      database = helper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("cal_burnt", ride.getLongitude());
      values.put("co2_saved", ride.getPrice());
      values.put("money_saved", ride.getRating());
      values.put("distance", ride.getDistance());
      values.put("avg_speed", ride.getLatitude());
      values.put("status", ride.getFlags());
      values.put("num_points", ride.getCreatedAt());

      database.update(tableName, values, "guid = ?", new String[] { String.valueOf(ride.getTitle()) });
   }

   /**
    * Counts rows in the "stages" table, not the "rides" table, by "ride_guid". Returns 0 when the
    * ride has no stages.
    */
   public long countStages(String guid) {
      long num = 0;
      database = helper.getReadableDatabase();
      Cursor c = database.query("stages",
                                new String[] {
                                      "guid" },
                                "ride_guid = ?",
                                new String[] { String.valueOf(guid) },
                                null,
                                null,
                                null);
      num = c.getCount();
      c.close();

      return num;
   }

   public void updatePointsJson(String guid, String json) {
      database = helper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("points_json", json);
      database.update(tableName, values, "guid = ?", new String[] { String.valueOf(guid) });
   }

   /**
    * Any type other than exactly "first" updates "last_point". A null type throws
    * NullPointerException.
    */
   public void updateFirstOrLastPoint(String guid, long point, String type) {
      database = helper.getWritableDatabase();
      ContentValues values = new ContentValues();
      if (type.equals("first")) {
         values.put("first_point", point);
      } else {
         values.put("last_point", point);
      }
      database.update(tableName, values, "guid = ?", new String[] { String.valueOf(guid) });
   }

   /**
    * Returns 0 when the ride is not found.
    */
   public int getNumMediaToUpload(String guid) {
      int num = 0;

      database = helper.getReadableDatabase();
      Cursor c = database.query(tableName,
                                new String[] {
                                      "num_media_to_upload" },
                                "guid = ?",
                                new String[] { String.valueOf(guid) },
                                null,
                                null,
                                null);
      if (c.moveToFirst()) {
         num = c.getInt(0);
      }
      c.close();

      return num;
   }

   public void updateNumMediaToUpload(int val, String guid) {
      database = helper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("num_media_to_upload", val);
      database.update(tableName, values, "guid = ?", new String[] { String.valueOf(guid) });
   }

   public List<Activity2> getUnsyncedRides() {

      database = helper.getReadableDatabase();
      List<Activity2> rides = new ArrayList<>();
      Cursor c = database.query(tableName, columns, "sync_status = 1", null, null, null, null);
      // This first instance is always replaced inside the loop and is never added to the list.
      Activity2 ride = new Activity2();
      if (c.moveToFirst()) {
         do {
            ride = new Activity2();
            ride.setTitle(c.getString(0));
            ride.setStatus(c.getInt(1));
            ride.setPriority(c.getInt(2));
            ride.setDescription(c.getString(3));
            ride.setCapacity(c.getInt(4));
            ride.setLocation(c.getString(5));
            ride.setOwner(c.getString(6));
            ride.setLatitude(c.getDouble(7));
            ride.setLongitude(c.getDouble(8));
            ride.setPrice(c.getDouble(9));
            ride.setRating(c.getDouble(10));
            ride.setDistance(c.getDouble(11));
            ride.setStartTime(c.getLong(12));
            ride.setId(c.getInt(13));
            ride.setScore(c.getDouble(14));
            ride.setImage(c.getBlob(15));
            ride.setVersion(c.getInt(16));
            ride.setCreatedAt(c.getLong(17));
            ride.setUpdatedAt(c.getLong(18));
            ride.setDeletedAt(c.getLong(19));
            ride.setNotes(c.getString(20));
            ride.setKind(c.getString(21));
            ride.setFlags(c.getInt(22));
            ride.setCount(c.getInt(23));
            ride.setVisibility(c.getString(24));
            ride.setExpiresAt(c.getLong(25));
            rides.add(ride);
         } while (c.moveToNext());
      }
      c.close();
      return rides;

   }
}
