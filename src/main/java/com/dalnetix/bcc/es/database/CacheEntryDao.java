package com.dalnetix.bcc.es.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalnetix.bcc.es.model.Notice;

/**
 * Data access for the "cache_entries" table: per service, its cached answer (content), when the
 * server last changed it (content_modified) and when it was last refreshed here (modified).
 */
public final class CacheEntryDao {

   private DatabaseHelper helper;

   private String tableName = "cache_entries";

   public CacheEntryDao(DatabaseHelper helper) {
      this.helper = helper;
   }

   /** The entry of this service, or an empty Notice (id 0) when there is none. */
   public Notice getByService(String service) {
      // If several rows share a service, only the first one the query returns is read; no order is
      // given.
      Cursor c = helper.getReadableDatabase().query(tableName,
            new String[] { "id", "service", "content", "content_modified", "modified" },
            "service = ?", new String[] { service }, null, null, null);
      Notice entry = new Notice();
      if (c.moveToFirst()) {
         entry.setId(c.getInt(0));
         entry.setService(c.getString(1));
         // A NULL content is read as an empty string.
         entry.setContent(c.isNull(2) ? "" : c.getString(2));
         entry.setContentModified(c.getLong(3));
         entry.setModified(c.getLong(4));
      }
      c.close();
      return entry;
   }

   /** Stores a new entry; an id of 0 lets the database choose one. */
   public long insert(Notice entry) {
      ContentValues values = new ContentValues();
      // With id 0 the column is left out so AUTOINCREMENT assigns one; any other id is written as
      // given, and if it already exists the insert fails and returns -1.
      if (entry.getId() != 0) {
         values.put("id", entry.getId());
      }
      values.put("service", entry.getService());
      values.put("content", entry.getContent());
      values.put("content_modified", entry.getContentModified());
      values.put("modified", entry.getModified());
      return helper.getWritableDatabase().insert(tableName, null, values);
   }

   /**
    * Only Long and String values are handled; any other type fails at the String cast. A null
    * value takes the String branch and stores NULL.
    */
   private void update(Notice entry, String column, Object value) {
      ContentValues values = new ContentValues();
      if (value instanceof Long) {
         values.put(column, (Long) value);
      } else {
         values.put(column, (String) value);
      }
      // Matches by id, so an entry with id 0, such as the empty one from getByService, updates no
      // row inserted through this class.
      helper.getWritableDatabase().update(tableName, values, "id = ?", new String[] { String.valueOf(entry.getId()) });
   }

   /** Stores when the server last changed the entry (content_modified). */
   public void updateContentModified(Notice entry) {
      update(entry, "content_modified", entry.getContentModified());
   }

   /** Stores when the entry was last refreshed here (modified). */
   public void updateModified(Notice entry) {
      update(entry, "modified", entry.getModified());
   }

   /** Stores the entry's content (the cached answer). */
   public void updateContent(Notice entry) {
      update(entry, "content", entry.getContent());
   }
}
