/*
 * Creates an empty EnumSet whose element type the implementation knows.
 */
package reflect;

public interface ObjectFactory {
   Object createEmptyEnumSet();
}
