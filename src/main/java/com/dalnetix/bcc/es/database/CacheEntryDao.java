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
      Cursor c = helper.getReadableDatabase().query(tableName,
            new String[] { "id", "service", "content", "content_modified", "modified" },
            "service = ?", new String[] { service }, null, null, null);
      Notice entry = new Notice();
      if (c.moveToFirst()) {
         entry.setId(c.getInt(0));
         entry.setTitle(c.getString(1));
         entry.setBody(c.isNull(2) ? "" : c.getString(2));
         entry.setStartTime(c.getLong(3));
         entry.setEndTime(c.getLong(4));
      }
      c.close();
      return entry;
   }

   /** Stores a new entry; an id of 0 lets the database choose one. */
   public long insert(Notice entry) {
      ContentValues values = new ContentValues();
      if (entry.getId() != 0) {
         values.put("id", entry.getId());
      }
      values.put("service", entry.getTitle());
      values.put("content", entry.getBody());
      values.put("content_modified", entry.getStartTime());
      values.put("modified", entry.getEndTime());
      return helper.getWritableDatabase().insert(tableName, null, values);
   }

   private void update(Notice entry, String column, Object value) {
      ContentValues values = new ContentValues();
      if (value instanceof Long) {
         values.put(column, (Long) value);
      } else {
         values.put(column, (String) value);
      }
      helper.getWritableDatabase().update(tableName, values, "id = ?", new String[] { String.valueOf(entry.getId()) });
   }

   /** Stores the entry's start time (the server's content_modified). */
   public void update(Notice entry) {
      update(entry, "content_modified", entry.getStartTime());
   }

   /** Stores the entry's end time (when it was refreshed here). */
   public void updateEndTime(Notice entry) {
      update(entry, "modified", entry.getEndTime());
   }

   /** Stores the entry's body (the cached answer). */
   public void save(Notice entry) {
      update(entry, "content", entry.getBody());
   }
}
