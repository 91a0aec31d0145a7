package com.dalnetix.bcc.es.database;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data access for the "texts" table, which holds the last texts object the server sent.
 */
public final class TextDao {

   private DatabaseHelper helper;

   public TextDao(DatabaseHelper helper) {
      this.helper = helper;
   }

   public void saveText(String json) {
      ContentValues values = new ContentValues();
      values.put("json", json);
      // Delete and insert are separate statements, keeping at most one row; if the insert fails
      // the table is left empty and getTexts returns an empty object.
      helper.getWritableDatabase().delete("texts", null, null);
      helper.getWritableDatabase().insert("texts", null, values);
   }

   /** The saved texts, or an empty object when there are none. */
   public JSONObject getTexts() {
      Cursor c = helper.getReadableDatabase().query("texts", new String[] { "json" }, null, null, null, null, null);
      String json = c.moveToFirst() ? c.getString(0) : null;
      c.close();
      try {
         return json == null ? new JSONObject() : new JSONObject(json);
      } catch (JSONException e) {
         return new JSONObject();
      }
   }
}
