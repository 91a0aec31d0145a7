/*
 * Stores and reads route tags. insert adds one row, getAll returns all rows in id order, and clear
 * empties the table.
 */
package com.dalnetix.bcc.es.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalnetix.bcc.es.model.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the "tags" table: the route tags that the server lists.
 */
public final class TagDao {

   private DatabaseHelper helper;

   public TagDao(DatabaseHelper helper) {
      this.helper = helper;
   }

   public void clear() {
      helper.getWritableDatabase().delete("tags", null, null);
   }

   public long insert(Tag tag) {
      ContentValues values = new ContentValues();
      values.put("id", tag.getId());
      values.put("name", tag.getName());
      // Returns the new row's id, or -1 when the insert fails.
      return helper.getWritableDatabase().insert("tags", null, values);
   }

   public List<Tag> getAll() {
      List<Tag> tags = new ArrayList<>();
      // Ordered by id; position 0 is id and position 1 is name in the loop below.
      Cursor c = helper.getReadableDatabase().query("tags", new String[] { "id", "name" }, null, null, null, null, "id");
      while (c.moveToNext()) {
         Tag tag = new Tag();
         tag.setId(c.getInt(0));
         tag.setName(c.getString(1));
         tags.add(tag);
      }
      c.close();
      return tags;
   }
}
