package player;

public final class Playlist {
   public static int marker;
}
