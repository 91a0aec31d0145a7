/*
 * Reads and writes ride photo rows as Area objects. The shared columns array and the private read
 * helper keep every query and every positional read in the same order. The private update writes
 * one column of the row with a given guid and backs both the path and the selection setters.
 * deleteImages removes every photo of a ride.
 */
package com.dalnetix.bcc.es.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalnetix.bcc.es.model.Area;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the "images" table: the photos taken during rides. Columns are read by position.
 */
public final class ImageDao {

   private DatabaseHelper helper;

   private String tableName = "images";
   /**
    * The order here must match the indexes used in read; adding a column means changing both.
    */
   private String[] columns = new String[] {
         "guid", "ride_guid", "lat", "lng", "selected", "type", "path", "timestamp" };

   public ImageDao(DatabaseHelper helper) {
      this.helper = helper;
   }

   public long insert(Area area) {
      ContentValues values = new ContentValues();
      values.put("guid", area.getGuid());
      values.put("ride_guid", area.getRideGuid());
      values.put("lat", area.getLatitude());
      values.put("lng", area.getLongitude());
      values.put("selected", area.getSelected());
      values.put("type", area.getType());
      values.put("path", area.getPath());
      values.put("timestamp", area.getTimestamp());
      return helper.getWritableDatabase().insert(tableName, null, values);
   }

   /**
    * The caller must have moved the cursor onto a row first; this reads only that row.
    */
   private static Area read(Cursor c) {
      Area area = new Area();
      area.setGuid(c.getString(0));
      area.setRideGuid(c.getString(1));
      area.setLatitude(c.getDouble(2));
      area.setLongitude(c.getDouble(3));
      area.setSelected(c.getInt(4));
      area.setType(c.getInt(5));
      area.setPath(c.getString(6));
      area.setTimestamp(c.getLong(7));
      return area;
   }

   /** The photo with this guid, or an empty Area when there is none. */
   public Area findArea(String code) {
      Cursor c = helper.getReadableDatabase().query(tableName, columns, "guid = ?", new String[] { code }, null, null, null);
      // When no row matches, an empty Area is returned, so callers never get null.
      Area area = c.moveToFirst() ? read(c) : new Area();
      c.close();
      return area;
   }

   /** The photos of a ride, oldest first. */
   public List<Area> getImagesByRide(String rideGuid) {
      List<Area> areas = new ArrayList<>();
      // Ordered by timestamp ascending; a ride with no photos gives an empty list.
      Cursor c = helper.getReadableDatabase().query(tableName, columns, "ride_guid = ?", new String[] { rideGuid }, null, null, "timestamp");
      while (c.moveToNext()) {
         areas.add(read(c));
      }
      c.close();
      return areas;
   }

   /**
    * An Integer value is stored as an int; anything else is cast to String, so a value of another
    * type would throw ClassCastException, while null is stored as null.
    */
   private void update(String code, String column, Object value) {
      ContentValues values = new ContentValues();
      if (value instanceof Integer) {
         values.put(column, (Integer) value);
      } else {
         values.put(column, (String) value);
      }
      // Matches by guid; when no row has that guid, nothing changes.
      helper.getWritableDatabase().update(tableName, values, "guid = ?", new String[] { code });
   }

   public void updateImagePath(String code, String path) {
      update(code, "path", path);
   }

   public void updateSelection(String code, int selected) {
      // The int is autoboxed to Integer, so it takes the Integer branch of update.
      update(code, "selected", selected);
   }

   public void deleteImages(String rideGuid) {
      // Removes every photo row whose ride_guid matches; other rides are untouched.
      helper.getWritableDatabase().delete(tableName, "ride_guid = ?", new String[] { rideGuid });
   }
}
