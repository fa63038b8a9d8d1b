package datasource;

import java.io.ByteArrayInputStream;

// The bytes that a parser reads.
public final class SourceInputStream extends ByteArrayInputStream {
   public SourceInputStream(byte[] data) {
      super(data);
   }
}
