package checks;

public final class Checks {
   // Throws NullPointerException for null and otherwise returns the value unchanged.
   public static Object notNull(Object value) {
      if(value == null) {
         throw new NullPointerException();
      }

      return value;
   }
}
