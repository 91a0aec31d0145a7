/*
 * Keeps province id and name pairs in the "provinces" table and returns them as Label objects,
 * supporting a full listing, a lookup by id and a bulk insert of caller-supplied ids.
 */
package com.dalnetix.bcc.es.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnetix.bcc.es.model.Label;

import java.util.ArrayList;
import java.util.List;

public final class ProvinceDao {

   private SQLiteDatabase database;
   private DatabaseHelper helper;

   private String tableName = "provinces";
   private String[] columns = new String[] {
         "id",
         "name"
      };

   public ProvinceDao(DatabaseHelper helper) {
      this.helper = helper;
   }

   public List<Label> getAllProvinces() {
      List<Label> provinces = new ArrayList<>();

      database = helper.getReadableDatabase();
      Cursor c = database.query(tableName, columns, null, null, null, null, null);
      if (c.moveToFirst()) {
         do {
            Label province = new Label();
            province.setId(c.getInt(0));
            province.setName(c.getString(1));
            provinces.add(province);
         } while (c.moveToNext());
      }
      c.close();

      return provinces;
   }

   /**
    * A missing id gives an unpopulated Label rather than null, since the object is built before
    * the row check.
    */
   public Label getProvince(int index) {
      database = helper.getReadableDatabase();
      Cursor c = database.query(tableName, columns, "id = " + index, null, null, null, null);
      Label province = new Label();
      if (c.moveToFirst()) {
         province.setId(c.getInt(0));
         province.setName(c.getString(1));
      }
      c.close();

      return province;
   }

   /**
    * Each province is a separate insert with no surrounding transaction; insert reports a failed
    * row through its return value, which is ignored here, so the loop carries on with the next
    * one. An empty list inserts nothing.
    */
   public void insertProvinces(List<Label> provinces) {
      database = helper.getWritableDatabase();

      for (Label province : provinces) {
         database = helper.getWritableDatabase();
         ContentValues values = new ContentValues();
         values.put("id", province.getId());
         values.put("name", province.getName());
         database.insert(tableName, null, values);
      }

   }
}
