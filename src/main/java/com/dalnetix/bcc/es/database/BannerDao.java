/*
 * Stores and reads banner rows through the shared DatabaseHelper. insert maps an Attachment's
 * fields to named columns. getAll reads every row back by column position, so the projection array
 * and the getter indexes must stay in the same order. clear empties the table.
 */
package com.dalnetix.bcc.es.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalnetix.bcc.es.model.Attachment;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the "banners" table: each banner's title, link, display and pause seconds, the
 * dates it is on and off (epoch ms) and its image.
 */
public final class BannerDao {

   private DatabaseHelper helper;

   private String tableName = "banners";

   public BannerDao(DatabaseHelper helper) {
      this.helper = helper;
   }

   /** Returns the new row's id, or -1 on failure. */
   public long insert(Attachment banner) {
      ContentValues values = new ContentValues();
      values.put("title", banner.getTitle());
      values.put("link", banner.getLink());
      values.put("visualization_delay", banner.getVisualizationDelay());
      values.put("change_delay", banner.getChangeDelay());
      values.put("date_on", banner.getDateOn());
      values.put("date_off", banner.getDateOff());
      values.put("image", banner.getImage());
      // The id column is left out, so the table's autoincrement key assigns it; the call returns
      // that new id, or -1 on failure.
      return helper.getWritableDatabase().insert(tableName, null, values);
   }

   public List<Attachment> getAll() {
      List<Attachment> banners = new ArrayList<>();
      // Ordered by id, which follows insertion order because ids are autoincremented.
      Cursor c = helper.getReadableDatabase().query(tableName, new String[] { "id", "title", "link",
            "visualization_delay", "change_delay", "date_on", "date_off", "image" }, null, null, null, null, "id");
      while (c.moveToNext()) {
         Attachment banner = new Attachment();
         // Indexes 0 to 7 follow the projection array above: id, title, link, the two delays, the
         // two dates, then image.
         banner.setId(c.getLong(0));
         banner.setTitle(c.getString(1));
         banner.setLink(c.getString(2));
         banner.setVisualizationDelay(c.getInt(3));
         banner.setChangeDelay(c.getInt(4));
         banner.setDateOn(c.getLong(5));
         banner.setDateOff(c.getLong(6));
         banner.setImage(c.getBlob(7));
         banners.add(banner);
      }
      // The cursor is closed only after every row has been copied into Attachment objects.
      c.close();
      return banners;
   }

   public void clear() {
      helper.getWritableDatabase().delete(tableName, null, null);
   }
}
