/*
 * Stores stage rows in the "stages" table, keyed by guid, linked to rides through ride_guid and to
 * point rows through stage_guid. The readers return Reference objects either in table order or
 * with the highest last_point first. The writers insert a stage, update one field of it, or delete
 * stages, and deleting all stages of a ride also removes their points.
 */
package com.dalnetix.bcc.es.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnetix.bcc.es.model.Reference;

import java.util.ArrayList;
import java.util.List;

public final class StageDao {

   private SQLiteDatabase database;
   private DatabaseHelper helper;

   private String tableName = "stages";
   private String[] columns = new String[] {
         "guid",
         "ride_guid",
         "first_point",
         "last_point",
         "points_json"
      };

   public StageDao(DatabaseHelper helper) {
      this.helper = helper;
   }

   public List<Reference> getStagesByRide(String guid) {
      List<Reference> stages = new ArrayList<>();

      database = helper.getReadableDatabase();
      // With no order clause the stages come back in SQLite's chosen order; getStagesByRideOrdered
      // sorts them.
      Cursor c = database.query(tableName, columns, "ride_guid= ?", new String[] { String.valueOf(guid) }, null, null, null);
      if (c.moveToFirst()) {
         do {
            Reference stage = new Reference();
            stage.setGuid(c.getString(0));
            stage.setRideGuid(c.getString(1));
            stage.setFirstPoint(c.getInt(2));
            stage.setLastPoint(c.getInt(3));
            stage.setPointsJson(c.getString(4));
            stages.add(stage);
         } while (c.moveToNext());
      }
      c.close();

      return stages;
   }

   public List<Reference> getStagesByRideOrdered(String guid) {
      List<Reference> stages = new ArrayList<>();

      database = helper.getReadableDatabase();
      // Sorting by last_point descending puts the stage whose last point is highest first, so
      // stages ending at 40, 95 and 12 come back as 95, 40, 12.
      Cursor c = database.query(tableName, columns, "ride_guid= ?", new String[] { String.valueOf(guid) }, null, null, "last_point desc");
      if (c.moveToFirst()) {
         do {
            Reference stage = new Reference();
            stage.setGuid(c.getString(0));
            stage.setRideGuid(c.getString(1));
            stage.setFirstPoint(c.getInt(2));
            stage.setLastPoint(c.getInt(3));
            stage.setPointsJson(c.getString(4));
            stages.add(stage);
         } while (c.moveToNext());
      }
      c.close();

      return stages;
   }

   /**
    * The read methods read first_point and last_point back with getInt, so point values beyond the
    * int range would not round-trip.
    */
   public long insertStage(Reference stage) {

      database = helper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("guid", stage.getGuid());
      values.put("ride_guid", stage.getRideGuid());
      values.put("first_point", stage.getFirstPoint());
      values.put("last_point", stage.getLastPoint());
      values.put("points_json", stage.getPointsJson());
      // The returned value is SQLite's row id, or -1 on failure, not the stage guid.
      long stage_id = database.insert(tableName, null, values);

      return stage_id;
   }

   /**
    * Same rule as RideDao.updateFirstOrLastPoint: any type other than exactly "first" writes
    * last_point, and a null type throws. The long is stored in full, but the readers fetch it with
    * getInt.
    */
   public void updateStagePoint(String guid, long point, String type) {
      database = helper.getWritableDatabase();
      ContentValues values = new ContentValues();
      if (type.equals("first")) {
         values.put("first_point", point);
      } else {
         values.put("last_point", point);
      }
      database.update(tableName, values, "guid = ?", new String[] { String.valueOf(guid) });
   }

   public void updateStagePointsJson(String guid, String json) {
      database = helper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("points_json", json);
      database.update(tableName, values, "guid = ?", new String[] { String.valueOf(guid) });
   }

   /**
    * Removes only the stage row; points with this stage_guid stay in the points table, unlike in
    * deleteStagesOfRide.
    */
   public void deleteStage(String guid) {

      database = helper.getWritableDatabase();
      database.delete(tableName, "guid = ?", new String[] { String.valueOf(guid) });
   }

   /**
    * Points are deleted first because they are found through the stage guids, and those can only
    * be looked up from the stage rows removed at the end; in the reverse order the points could no
    * longer be found here.
    */
   public void deleteStagesOfRide(String rideGuid) {

      database = helper.getWritableDatabase();
      // First delete all points of each stage
      Cursor c = database.query(tableName, new String[] {
            "guid" }, "ride_guid= ?", new String[] { String.valueOf(rideGuid) }, null, null, null);
      if (c.moveToFirst()) {
         do {
            String stageGuid = c.getString(0);
            database.delete("points", "stage_guid = ?", new String[] { String.valueOf(stageGuid) });
         } while (c.moveToNext());
      }
      c.close();
      // Second delete all stages of a given ride
      database.delete(tableName, "ride_guid = ?", new String[] { String.valueOf(rideGuid) });
   }

}
