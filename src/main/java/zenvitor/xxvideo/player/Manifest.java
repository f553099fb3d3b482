/*
 * Holds the package-qualified name of the app's C2D_MESSAGE permission as a constant.
 */
package zenvitor.xxvideo.player;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "zenvitor.xxvideo.player.permission.C2D_MESSAGE";
    }
}
