/*
 * Stand-in for the camera component's API (Lilith's component library is not rebuilt here); this
 * stand-in takes no pictures.
 */
package sh.lilith.component.camera;

public final class CameraApi {
    public static final String API = "camera";

    public static final class CameraRequest {
    }

    public interface CameraComponentListener {
        void onPictureTakeFail(int errorCode, CameraRequest request);

        void onPictureTaken(CameraRequest request);
    }
}
