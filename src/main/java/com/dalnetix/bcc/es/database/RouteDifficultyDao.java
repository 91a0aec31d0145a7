/*
 * Stores and reads the route difficulties as Contact objects: insert writes one row per
 * difficulty, getAll reads them all back in id order, and clear empties the table.
 */
package com.dalnetix.bcc.es.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalnetix.bcc.es.model.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the "route_difficulties" table: each difficulty's id, colour and text.
 */
public final class RouteDifficultyDao {

   private DatabaseHelper helper;

   public RouteDifficultyDao(DatabaseHelper helper) {
      this.helper = helper;
   }

   public void clear() {
      helper.getWritableDatabase().delete("route_difficulties", null, null);
   }

   public long insert(Contact difficulty) {
      ContentValues values = new ContentValues();
      // The Contact's name is stored in the text column and read back from it by getAll.
      values.put("id", difficulty.getId());
      values.put("color", difficulty.getColor());
      values.put("text", difficulty.getName());
      return helper.getWritableDatabase().insert("route_difficulties", null, values);
   }

   public List<Contact> getAll() {
      List<Contact> difficulties = new ArrayList<>();
      Cursor c = helper.getReadableDatabase().query("route_difficulties",
            new String[] { "id", "color", "text" }, null, null, null, null, "id");
      while (c.moveToNext()) {
         Contact difficulty = new Contact();
         // Position 0 is id, 1 is color and 2 is text, as in the projection above.
         difficulty.setId(c.getInt(0));
         difficulty.setColor(c.getString(1));
         difficulty.setName(c.getString(2));
         difficulties.add(difficulty);
      }
      c.close();
      return difficulties;
   }
}
