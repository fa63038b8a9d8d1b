/*
 * Supplies the delete statement for the shared-statement base class: query type 0 deletes the
 * WorkProgress rows for one work_spec_id bound to its single placeholder, and any other type
 * deletes every row.
 */
package app.bridge;

import db.Database;
import db.SharedStatement;

public final class WorkProgressDeleteQuery extends SharedStatement {
   public final int queryType;
   public WorkProgressDeleteQuery(Database database, int type) {
      super(database);
      this.queryType = type;
   }

   @Override
   public final String createQuery() {
      switch (this.queryType) {
         case 0: {
            return "DELETE from WorkProgress where work_spec_id=?";
         }
         default: {
           return "DELETE FROM WorkProgress";
         }
      }
   }
}
