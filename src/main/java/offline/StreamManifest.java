package offline;

import java.util.List;

public interface StreamManifest {
   // Returns a copy that keeps only the streams named by the keys.
   Object copy(List streamKeys);
}
