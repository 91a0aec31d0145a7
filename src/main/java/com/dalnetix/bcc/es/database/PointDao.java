/*
 * Stores and reads location points in the "points" table, each tied to a stage through stage_guid.
 * Every method first fetches a handle from the shared DatabaseHelper and keeps it in the database
 * field, so no call depends on an earlier one having opened the database. Writes copy Location2
 * getters into ContentValues by column name, while reads map cursor columns back by position,
 * which ties every read to the order of the columns array. Points for one stage come back either
 * unordered or newest id first, and single points are found by numeric id.
 */
package com.dalnetix.bcc.es.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnetix.bcc.es.model.Location2;

import java.util.ArrayList;
import java.util.List;

public final class PointDao {

   /**
    * Holds whichever handle the most recent method fetched; each method overwrites it before use,
    * so its earlier value is never relied on.
    */
   private SQLiteDatabase database;
   private DatabaseHelper helper;

   private String tableName = "points";
   /**
    * getPoint and both list readers fetch values by index into this array, so index 0 is id and 18
    * is timestamp; inserting, removing or reordering a name here shifts every getX(n) call below.
    */
   private String[] columns = new String[] {
         "id",
         "stage_guid",
         "altitude",
         "lat",
         "lng",
         "accur_2d",
         "accur_z",
         "speed",
         "climb_rate",
         "elapsed",
         "avg_speed",
         "cal_burnt",
         "co2_saved",
         "money_saved",
         "distance",
         "gain",
         "extra_info",
         "millestone_type",
         "timestamp"
      };

   public PointDao(DatabaseHelper helper) {
      this.helper = helper;
   }

   /**
    * The id column is left out so SQLite assigns it; the returned value is the new row id from
    * SQLiteDatabase.insert, which is -1 when the insert fails.
    */
   public long insertPoint(Location2 location) {

      database = helper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("stage_guid", location.getStageGuid());
      values.put("altitude", location.getAltitude());
      values.put("lat", location.getLatitude());
      values.put("lng", location.getLongitude());
      values.put("accur_2d", location.getAccur2d());
      values.put("accur_z", location.getAccurZ());
      values.put("speed", location.getSpeed());
      values.put("climb_rate", location.getClimbRate());
      values.put("elapsed", location.getElapsed());
      values.put("avg_speed", location.getAvgSpeed());
      values.put("cal_burnt", location.getCalBurnt());
      values.put("co2_saved", location.getCo2Saved());
      values.put("money_saved", location.getMoneySaved());
      values.put("distance", location.getDistance());
      values.put("gain", location.getGain());
      values.put("extra_info", location.getExtraInfo());
      values.put("millestone_type", location.getMilestoneType());
      values.put("timestamp", location.getTimestamp());
      long point = database.insert(tableName, null, values);

      return point;

   }

   /**
    * Orders the stage's ids descending and reads only the first row, so for ids 4, 8 and 15 it
    * returns 15. No matching row yields -1, which a caller can tell apart from a stored id. A null
    * stageGuid becomes the text "null" through String.valueOf rather than raising an error.
    */
   public int findLatestId(String stageGuid){

      int position = 0;

      database = helper.getReadableDatabase();
      String[] column = { "id" };
      Cursor c = database.query(tableName,
                                column,
                                "stage_guid = ?",
                                new String[] { String.valueOf(stageGuid) },
                                null,
                                null,
                                "id desc");

      if(c.moveToFirst()){
         position = c.getInt(0);
      }else{
         position = -1;
      }
      c.close();

      return position;
   }

   public Location2 getPoint(long index) {

      database = helper.getReadableDatabase();
      // The numeric index is concatenated straight into the where clause, so no selection
      // arguments are needed.
      Cursor c = database.query(tableName, columns, "id = " + index, null, null, null, null);
      // Created before the row check, so a missing id returns an unpopulated Location2 rather than
      // null, and callers cannot detect a miss by a null check.
      Location2 location = new Location2();
      if (c.moveToFirst()) {
         location.setId(c.getLong(0));
         location.setStageGuid(c.getString(1));
         location.setAltitude(c.getDouble(2));
         location.setLatitude(c.getDouble(3));
         location.setLongitude(c.getDouble(4));
         location.setAccur2d(c.getDouble(5));
         location.setAccurZ(c.getDouble(6));
         location.setSpeed(c.getDouble(7));
         location.setClimbRate(c.getDouble(8));
         location.setElapsed(c.getLong(9));
         location.setAvgSpeed(c.getDouble(10));
         location.setCalBurnt(c.getDouble(11));
         location.setCo2Saved(c.getDouble(12));
         location.setMoneySaved(c.getDouble(13));
         location.setDistance(c.getDouble(14));
         location.setGain(c.getInt(15));
         location.setExtraInfo(c.getInt(16));
         location.setMilestoneType(c.getString(17));
         location.setTimestamp(c.getLong(18));
      }
      c.close();
      return location;
   }

   /**
    * Overwrites only millestone_type, with "f", for the row with this id; other columns keep their
    * inserted values, and an id with no row changes nothing because the update's row count is
    * discarded.
    */
   public void markFinished(long index){

      database = helper.getWritableDatabase();

      ContentValues values = new ContentValues();
      values.put("millestone_type", "f");
      database.update(tableName, values, "id = " + index, null);

   }

   /**
    * Works like markFinished but writes "i", so whichever of the two runs last for an id decides
    * the stored value.
    */
   public void markInterrupted(long index){

      database = helper.getWritableDatabase();

      ContentValues values = new ContentValues();
      values.put("millestone_type", "i");
      database.update(tableName, values, "id = " + index, null);

   }

   /**
    * Counts the matching rows through Cursor.getCount instead of a SQL COUNT; the descending order
    * has no effect on the result, and the int count widens to the long return type.
    */
   public long countPoints(String stageGuid) {

      int cnt = 0;
      database = helper.getReadableDatabase();
      String[] column = { "id" };
      Cursor c = database.query(tableName,
                                column,
                                "stage_guid = ?",
                                new String[] { String.valueOf(stageGuid) },
                                null,
                                null,
                                "id desc");
      cnt = c.getCount();
      c.close();

      return cnt;
   }

   /**
    * Without an order clause the row order is SQLite's choice; getPointsByStageDesc gives newest
    * id first. No match gives an empty list, never null.
    */
   public List<Location2> getPointsByStage(String stageGuid) {
      List<Location2> points = new ArrayList<>();

      database = helper.getReadableDatabase();
      Cursor c = database.query(tableName, columns, "stage_guid= ?", new String[] { String.valueOf(stageGuid) }, null, null, null);
      if (c.moveToFirst()) {
         do {
            Location2 location = new Location2();
            location.setId(c.getLong(0));
            location.setStageGuid(c.getString(1));
            location.setAltitude(c.getDouble(2));
            location.setLatitude(c.getDouble(3));
            location.setLongitude(c.getDouble(4));
            location.setAccur2d(c.getDouble(5));
            location.setAccurZ(c.getDouble(6));
            location.setSpeed(c.getDouble(7));
            location.setClimbRate(c.getDouble(8));
            location.setElapsed(c.getLong(9));
            location.setAvgSpeed(c.getDouble(10));
            location.setCalBurnt(c.getDouble(11));
            location.setCo2Saved(c.getDouble(12));
            location.setMoneySaved(c.getDouble(13));
            location.setDistance(c.getDouble(14));
            location.setGain(c.getInt(15));
            location.setExtraInfo(c.getInt(16));
            location.setMilestoneType(c.getString(17));
            location.setTimestamp(c.getLong(18));
            points.add(location);
         } while (c.moveToNext());
      }
      c.close();

      return points;

   }

   /**
    * Same mapping as getPointsByStage but ordered by id descending, so for ids 4, 8 and 15 the
    * list holds them as 15, 8, 4.
    */
   public List<Location2> getPointsByStageDesc(String stageGuid) {
      List<Location2> points = new ArrayList<>();

      database = helper.getReadableDatabase();
      Cursor c = database.query(tableName, columns, "stage_guid= ?", new String[] { String.valueOf(stageGuid) }, null, null, "id desc");
      if (c.moveToFirst()) {
         do {
            Location2 location = new Location2();
            location.setId(c.getLong(0));
            location.setStageGuid(c.getString(1));
            location.setAltitude(c.getDouble(2));
            location.setLatitude(c.getDouble(3));
            location.setLongitude(c.getDouble(4));
            location.setAccur2d(c.getDouble(5));
            location.setAccurZ(c.getDouble(6));
            location.setSpeed(c.getDouble(7));
            location.setClimbRate(c.getDouble(8));
            location.setElapsed(c.getLong(9));
            location.setAvgSpeed(c.getDouble(10));
            location.setCalBurnt(c.getDouble(11));
            location.setCo2Saved(c.getDouble(12));
            location.setMoneySaved(c.getDouble(13));
            location.setDistance(c.getDouble(14));
            location.setGain(c.getInt(15));
            location.setExtraInfo(c.getInt(16));
            location.setMilestoneType(c.getString(17));
            location.setTimestamp(c.getLong(18));
            points.add(location);
         } while (c.moveToNext());
      }
      c.close();

      return points;

   }

}
