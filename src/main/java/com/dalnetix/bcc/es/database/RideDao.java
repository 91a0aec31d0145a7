/*
 * Persists rides in the "rides" table keyed by a string guid and reads them back as Activity2
 * objects. Queries on sync_status split rides into value 0 (getFirstUnsyncedStatus,
 * getFirstUnsyncedRide) and value 1 (hasPendingUpload, getUnsyncedRides). Most update methods
 * change one column for one guid, so status, stats, point references and the pending media count
 * can be edited without rewriting the row. deleteRide cascades through StageDao and ImageDao
 * before removing the ride row, and countStages reads the "stages" table directly.
 */
package com.dalnetix.bcc.es.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnetix.bcc.es.model.Activity2;

import java.util.ArrayList;
import java.util.List;

public final class RideDao {

   private SQLiteDatabase database;
   private DatabaseHelper helper;

   private String tableName = "rides";
   /**
    * Readers map cursor columns by position, for example index 15 map_thumbnail as a blob and 25
    * date_created as a long; changing this order shifts every getX(n) in getFirstUnsyncedRide,
    * getRide and getUnsyncedRides.
    */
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

   /**
    * Every column, guid included, comes from the ride object, and that guid is the key every other
    * method here matches on; the returned value is SQLite's row id, not the guid, and is -1 if the
    * insert fails.
    */
   public long insertRide(Activity2 ride) {

      database = helper.getWritableDatabase();

      ContentValues values = new ContentValues();
      values.put("guid", ride.getGuid());
      values.put("user_id", ride.getUserId());
      values.put("parent_route_id", ride.getParentRouteId());
      values.put("difficulty_id", ride.getDifficultyId());
      values.put("province_id", ride.getProvinceId());
      values.put("tags_ids", ride.getTagsIds());
      values.put("title", ride.getTitle());
      values.put("avg_speed", ride.getAvgSpeed());
      values.put("cal_burnt", ride.getCalBurnt());
      values.put("co2_saved", ride.getCo2Saved());
      values.put("money_saved", ride.getMoneySaved());
      values.put("distance", ride.getDistance());
      values.put("elapsed", ride.getElapsed());
      values.put("gain", ride.getGain());
      values.put("grade", ride.getGrade());
      values.put("map_thumbnail", ride.getMapThumbnail());
      values.put("num_media_to_upload", ride.getNumMediaToUpload());
      values.put("num_points", ride.getNumPoints());
      // updateFirstOrLastPoint changes "first_point" and "last_point" separately afterwards.
      values.put("first_point", ride.getFirstPoint());
      values.put("last_point", ride.getLastPoint());
      values.put("points_json", ride.getPointsJson());
      values.put("save_type", ride.getSaveType());
      values.put("status", ride.getStatus());
      values.put("sync_status", ride.getSyncStatus());
      values.put("visibility", ride.getVisibility());
      values.put("date_created", ride.getDateCreated());

      long ride_id = database.insert(tableName, null, values);

      return ride_id;

   }

   /**
    * Reads status from a row with sync_status 0; with no order clause, which row that is when
    * several match is SQLite's choice. If every ride has sync_status 1, or the table is empty, the
    * result is -1.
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
    * True when at least one row has sync_status 1, the same set getUnsyncedRides returns, found by
    * counting cursor rows.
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
    * Starts as "[]" so a guid with no ride yields the text of an empty JSON array; a matching row
    * returns its stored points_json instead.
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
    * Fills every field from the first sync_status 0 row the unordered query yields; when none
    * exists, the caller gets an Activity2 on which no setter was called, rather than null.
    */
   public Activity2 getFirstUnsyncedRide() {
      database = helper.getReadableDatabase();
      Cursor c = database.query(tableName, columns, "sync_status = 0", null, null, null, null);
      Activity2 ride = new Activity2();
      if (c.moveToFirst()) {
         ride.setGuid(c.getString(0));
         ride.setUserId(c.getInt(1));
         ride.setParentRouteId(c.getInt(2));
         ride.setDifficultyId(c.getString(3));
         ride.setProvinceId(c.getInt(4));
         ride.setTagsIds(c.getString(5));
         ride.setTitle(c.getString(6));
         ride.setAvgSpeed(c.getDouble(7));
         ride.setCalBurnt(c.getDouble(8));
         ride.setCo2Saved(c.getDouble(9));
         ride.setMoneySaved(c.getDouble(10));
         ride.setDistance(c.getDouble(11));
         ride.setElapsed(c.getLong(12));
         ride.setGain(c.getInt(13));
         ride.setGrade(c.getDouble(14));
         ride.setMapThumbnail(c.getBlob(15));
         ride.setNumMediaToUpload(c.getInt(16));
         ride.setNumPoints(c.getLong(17));
         ride.setFirstPoint(c.getLong(18));
         ride.setLastPoint(c.getLong(19));
         ride.setPointsJson(c.getString(20));
         ride.setSaveType(c.getString(21));
         ride.setStatus(c.getInt(22));
         ride.setSyncStatus(c.getInt(23));
         ride.setVisibility(c.getString(24));
         ride.setDateCreated(c.getLong(25));
      }
      c.close();
      return ride;

   }

   /**
    * Same column mapping as getFirstUnsyncedRide but matched on guid; only the first matching row
    * is read, and a miss returns an unpopulated Activity2.
    */
   public Activity2 getRide(String guid) {

      database = helper.getReadableDatabase();
      Cursor c = database.query(tableName, columns, "guid = ?", new String[] { String.valueOf(guid) }, null, null, null);
      Activity2 ride = new Activity2();
      if (c.moveToFirst()) {
         ride.setGuid(c.getString(0));
         ride.setUserId(c.getInt(1));
         ride.setParentRouteId(c.getInt(2));
         ride.setDifficultyId(c.getString(3));
         ride.setProvinceId(c.getInt(4));
         ride.setTagsIds(c.getString(5));
         ride.setTitle(c.getString(6));
         ride.setAvgSpeed(c.getDouble(7));
         ride.setCalBurnt(c.getDouble(8));
         ride.setCo2Saved(c.getDouble(9));
         ride.setMoneySaved(c.getDouble(10));
         ride.setDistance(c.getDouble(11));
         ride.setElapsed(c.getLong(12));
         ride.setGain(c.getInt(13));
         ride.setGrade(c.getDouble(14));
         ride.setMapThumbnail(c.getBlob(15));
         ride.setNumMediaToUpload(c.getInt(16));
         ride.setNumPoints(c.getLong(17));
         ride.setFirstPoint(c.getLong(18));
         ride.setLastPoint(c.getLong(19));
         ride.setPointsJson(c.getString(20));
         ride.setSaveType(c.getString(21));
         ride.setStatus(c.getInt(22));
         ride.setSyncStatus(c.getInt(23));
         ride.setVisibility(c.getString(24));
         ride.setDateCreated(c.getLong(25));
      }
      c.close();
      return ride;

   }

   /**
    * Child data goes first: deleteStagesOfRide finds stages by ride_guid and removes their points
    * and then the stages, ImageDao.deleteImages receives the same guid, and only then is the ride
    * row deleted. The steps are separate statements with no transaction here, so an exception in a
    * later step leaves the earlier deletions in place.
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

   /**
    * The index argument is the new status value, not a row position.
    */
   public void updateStatus(int index, String guid) {

      database = helper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("status", index);
      database.update(tableName, values, "guid = ?", new String[] { String.valueOf(guid) });

   }

   /**
    * Writing 1 moves the ride into the set read by hasPendingUpload and getUnsyncedRides; writing
    * 0 moves it into the set read by getFirstUnsyncedStatus and getFirstUnsyncedRide.
    */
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

   /**
    * difficulty_id is stored as text, which matches the getString used when reading it back.
    */
   public void updateDifficulty(String diff, String guid) {

      database = helper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("difficulty_id", diff);
      database.update(tableName, values, "guid = ?", new String[] { String.valueOf(guid) });

   }

   /**
    * Replaces the whole tags_ids string; nothing is merged with the tags already stored.
    */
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
    * Updates only the seven stat columns listed, in the row of the ride's guid.
    */
   public void updateRideStats(Activity2 ride) {

      database = helper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("cal_burnt", ride.getCalBurnt());
      values.put("co2_saved", ride.getCo2Saved());
      values.put("money_saved", ride.getMoneySaved());
      values.put("distance", ride.getDistance());
      values.put("avg_speed", ride.getAvgSpeed());
      values.put("status", ride.getStatus());
      values.put("num_points", ride.getNumPoints());

      // Matches on ride.getGuid(), so the object must carry the guid it was inserted with; an
      // unmatched guid updates no row.
      database.update(tableName, values, "guid = ?", new String[] { String.valueOf(ride.getGuid()) });
   }

   /**
    * Queries the "stages" table, not rides, counting stage rows whose ride_guid matches; a ride
    * with no stages gives 0.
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
    * Any type other than exactly "first" writes last_point, so "last", "First" and "" all update
    * last_point; a null type throws NullPointerException from equals.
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
    * Returns 0 both when the ride is missing and when its stored count is 0.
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

   /**
    * Stores an absolute value, so changing the count relative to the stored one takes a
    * getNumMediaToUpload read and a write back, and nothing here makes that pair atomic.
    */
   public void updateNumMediaToUpload(int val, String guid) {
      database = helper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("num_media_to_upload", val);
      database.update(tableName, values, "guid = ?", new String[] { String.valueOf(guid) });
   }

   /**
    * Collects every ride with sync_status 1, the rows hasPendingUpload counts; each row gets a new
    * Activity2, so the list holds distinct objects, and no match gives an empty list.
    */
   public List<Activity2> getUnsyncedRides() {

      database = helper.getReadableDatabase();
      List<Activity2> rides = new ArrayList<>();
      Cursor c = database.query(tableName, columns, "sync_status = 1", null, null, null, null);
      Activity2 ride = new Activity2();
      if (c.moveToFirst()) {
         do {
            ride = new Activity2();
            ride.setGuid(c.getString(0));
            ride.setUserId(c.getInt(1));
            ride.setParentRouteId(c.getInt(2));
            ride.setDifficultyId(c.getString(3));
            ride.setProvinceId(c.getInt(4));
            ride.setTagsIds(c.getString(5));
            ride.setTitle(c.getString(6));
            ride.setAvgSpeed(c.getDouble(7));
            ride.setCalBurnt(c.getDouble(8));
            ride.setCo2Saved(c.getDouble(9));
            ride.setMoneySaved(c.getDouble(10));
            ride.setDistance(c.getDouble(11));
            ride.setElapsed(c.getLong(12));
            ride.setGain(c.getInt(13));
            ride.setGrade(c.getDouble(14));
            ride.setMapThumbnail(c.getBlob(15));
            ride.setNumMediaToUpload(c.getInt(16));
            ride.setNumPoints(c.getLong(17));
            ride.setFirstPoint(c.getLong(18));
            ride.setLastPoint(c.getLong(19));
            ride.setPointsJson(c.getString(20));
            ride.setSaveType(c.getString(21));
            ride.setStatus(c.getInt(22));
            ride.setSyncStatus(c.getInt(23));
            ride.setVisibility(c.getString(24));
            ride.setDateCreated(c.getLong(25));
            rides.add(ride);
         } while (c.moveToNext());
      }
      c.close();
      return rides;

   }
}
