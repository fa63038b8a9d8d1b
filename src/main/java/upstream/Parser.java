/*
 * Builds an object from a Uri's bytes and may throw IOException.
 */
package upstream;

import android.net.Uri;

import java.io.IOException;

public interface Parser {
   Object loadFromUri(Uri uri, datasource.SourceInputStream stream) throws IOException;
}
