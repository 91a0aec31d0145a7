/*
 * Keeps post categories as id and name pairs in the "post_categories" table, read back all at
 * once, added one at a time or wiped entirely; calling clearCategories and then inserting replaces
 * the whole set.
 */
package com.dalnetix.bcc.es.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnetix.bcc.es.model.Category;

import java.util.ArrayList;
import java.util.List;

public final class PostCategoryDao {

   private SQLiteDatabase database;
   private DatabaseHelper helper;

   private String tableName = "post_categories";
   private String[] columns = new String[] {
         "id",
         "name"
      };

   public PostCategoryDao(DatabaseHelper helper) {
      this.helper = helper;
   }

   public List<Category> getAllCategories() {
      List<Category> categories = new ArrayList<>();

      database = helper.getReadableDatabase();
      Cursor c = database.query(tableName, columns, null, null, null, null, null);
      if (c.moveToFirst()) {
         do {
            Category category = new Category();
            category.setId(c.getInt(0));
            category.setName(c.getString(1));
            categories.add(category);
         } while (c.moveToNext());
      }
      c.close();

      return categories;
   }

   /**
    * The caller's id is written explicitly instead of being assigned by SQLite; the result is the
    * row id from insert, or -1 if the insert fails.
    */
   public long insertCategory(Category category) {

      database = helper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("id", category.getId());
      values.put("name", category.getName());
      long category_id = database.insert(tableName, null, values);

      return category_id;
   }

   /**
    * A null where clause deletes every row in the table.
    */
   public void clearCategories() {
      database = helper.getWritableDatabase();
      database.delete(tableName, null, null);
   }
}
