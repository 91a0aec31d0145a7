package com.dalnetix.bcc.es.database;

/**
 * Data access for cached contents; the cache sync builds one but reads and writes nothing through
 * it.
 */
public final class ContentDao {

   /**
    * The helper is not kept; instances hold no state.
    */
   public ContentDao(DatabaseHelper helper) {
   }
}
