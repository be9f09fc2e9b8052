package standin.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanmerix.soft.common.utils.Prefs;

/**
 * Stand-in for the phone's camera (a device that cannot be had here), used by the scan screens
 * MyCaptureActivity and MyCaptureActivity2. The picture the camera would see is an image file whose
 * path is the Prefs setting "camera_picture"; a run points it at a PNG/JPEG (e.g. a QR code).
 */
public class CameraStandIn {

    /**
     * Prefs key holding the path of the image file the camera sees.
     */
    public static final String PICTURE_KEY = "camera_picture";

    /**
     * The picture in front of the camera, or null when no file is set or it does not decode.
     */
    public static Bitmap takePicture(Context context) {
        String path = Prefs.with(context).read(PICTURE_KEY);
        if (path == null || path.length() == 0) return null;
        // read through a plain stream: decodeFile's close needs java.io opened to reflection on the JVM
        try (java.io.InputStream in = new java.io.FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
