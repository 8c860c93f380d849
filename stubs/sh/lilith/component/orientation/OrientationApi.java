/*
 * Stand-in for the orientation component's API (Lilith's component library is not rebuilt here).
 */
package sh.lilith.component.orientation;

public final class OrientationApi {
    public static final String API = "orientation";

    public interface OrientationComponentListener {
        void onRequestedOrientationChanged(int orientation);

        void onActualOrientationChanged(int orientation);

        void onConfigurationOrientationChanged(int orientation);

        void onDeviceOrientationChanged(int orientation);
    }
}
