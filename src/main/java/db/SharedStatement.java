package db;

import android.database.sqlite.SQLiteStatement;

// A statement compiled once, on the first acquire, and handed out again after. Callers bind and run it.
public abstract class SharedStatement {
   public final Database database;
   public SQLiteStatement statement;

   public SharedStatement(Database database) {
      this.database = database;
   }

   public abstract String createQuery();

   public final synchronized SQLiteStatement acquire() {
      if(this.statement == null) {
         this.statement = this.database.compileStatement(this.createQuery());
      }

      return this.statement;
   }
}
