/*
 * Opens an Android SQLite database at schema version 1, and onCreate makes the WorkProgress table
 * keyed by work_spec_id. compileStatement opens the writable database on demand, and
 * SharedStatement subclasses get their statements through it.
 */
package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

// The app's SQLite database. A null name keeps it in memory.
public final class Database extends SQLiteOpenHelper {
   public Database(Context context, String name) {
      super(context, name, null, 1);
   }

   @Override
   public final void onCreate(SQLiteDatabase database) {
      database.execSQL("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`))");
   }

   @Override
   public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
   }

   public final SQLiteStatement compileStatement(String sql) {
      return this.getWritableDatabase().compileStatement(sql);
   }
}
