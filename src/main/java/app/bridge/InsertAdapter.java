/*
 * Supplies the upsert for WorkProgress rows, which SharedStatement.acquire compiles once. A
 * repeated work_spec_id replaces the old row, so inserting ids a, b, a leaves two rows.
 */
package app.bridge;

import db.Database;
import db.SharedStatement;

public final class InsertAdapter extends SharedStatement {
   public final ChannelHelper owner;
   public final int kind;

   public InsertAdapter(ChannelHelper owner, Database database, int kind) {
      super(database);
      this.owner = owner;
      this.kind = kind;
   }

   @Override
   public final String createQuery() {
      // Kind 3 binds work_spec_id, then progress.
      return "INSERT OR REPLACE INTO `WorkProgress` (`work_spec_id`,`progress`) VALUES (?,?)";
   }
}
