/*
 * Writes the user types one row at a time and can empty the table with clear.
 */
package com.dalnetix.bcc.es.database;

import android.content.ContentValues;

import com.dalnetix.bcc.es.model.UserType;

/**
 * Data access for the "user_types" table: the user types that the server lists.
 */
public final class UserTypeDao {

   private DatabaseHelper helper;

   public UserTypeDao(DatabaseHelper helper) {
      this.helper = helper;
   }

   /**
    * Deletes every row; the table has no key, so re-inserting the same ids afterwards adds no
    * duplicates.
    */
   public void clear() {
      helper.getWritableDatabase().delete("user_types", null, null);
   }

   public long insert(UserType userType) {
      ContentValues values = new ContentValues();
      values.put("id", userType.getId());
      values.put("name", userType.getName());
      return helper.getWritableDatabase().insert("user_types", null, values);
   }
}
