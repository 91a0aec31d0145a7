package com.dalnetix.bcc.es.database;

import android.content.ContentValues;

import com.dalnetix.bcc.es.model.Photo;

/**
 * Data access for the "media" table: the data of each ride photo.
 */
public final class RouteFileDao {

   private DatabaseHelper helper;

   public RouteFileDao(DatabaseHelper helper) {
      this.helper = helper;
   }

   /**
    * guid is the primary key, so a repeated guid makes the insert fail and return -1; data is
    * stored as a blob.
    */
   public long insert(Photo photo) {
      ContentValues values = new ContentValues();
      values.put("guid", photo.getGuid());
      values.put("image_guid", photo.getImageGuid());
      values.put("data", photo.getData());
      return helper.getWritableDatabase().insert("media", null, values);
   }
}
