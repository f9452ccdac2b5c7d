package torch;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

/**
 * Switches the flash unit of one camera on or off through the camera2 torch mode.
 */
public final class TorchControl {

    public static void turnOn(CameraManager manager, String cameraId) throws CameraAccessException {
        manager.setTorchMode(cameraId, true);
    }

    public static void turnOff(CameraManager manager, String cameraId) throws CameraAccessException {
        manager.setTorchMode(cameraId, false);
    }
}
