/*
 * Drives the camera flash either as a blinking torch or by switching it off. The constructor does
 * nothing further when the stored preference is absent or empty, and only asks for camera
 * permission when it is not granted. Otherwise it picks CameraManager (API 23+) or the legacy
 * Camera, then starts BlinkRunnable or turns the torch off. BlinkRunnable toggles the flash and
 * reposts itself on the handler while the static blinking flag stays true. Because that flag is
 * static, building another controller with false stops a running blink loop, whose last run then
 * turns the torch off.
 */
package app.raltara;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;

import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;

import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import torch.TorchControl;

public final class FlashlightController {

  public Handler handler;
  /**
   * Static and read by every BlinkRunnable, so the most recent constructor call decides whether
   * all running loops continue.
   */
  public static boolean blinking;

  public CameraManager cameraManager;
  public Camera camera;
  public Camera.Parameters parameters;
  public boolean torchOn;
  public final BlinkRunnable blinkRunnable;

  public FlashlightController(Context context, Boolean blinking) {
    // The no-argument Handler binds to the calling thread's Looper, so the constructor must run on
    // a thread that has one, and blink runs happen on that thread.
    handler = new Handler();
    torchOn = false;
    blinkRunnable = new BlinkRunnable();
    FlashlightController.blinking = blinking;
    if(Objects.equals(context.getSharedPreferences("share_alertaLLamdaflash", Context.MODE_PRIVATE).getString("alertaLLamdaflash", ""), ""))
      return;
    // A result of 0 means PERMISSION_GRANTED. The context is cast to Activity only when permission
    // is missing, so a non-Activity context throws ClassCastException there. After the request
    // nothing more happens, so the flash is untouched until a controller is built again.
    if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") != 0)  ActivityCompat.requestPermissions((Activity) context, new String[]{"android.permission.CAMERA"}, 8245);
    else {
      // Failures in this block, such as an empty camera id list or Camera.open failing, are caught
      // and ignored, so the flash is left in whatever state it was.
      try {
        if (Build.VERSION.SDK_INT >= 23) {
          cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        } else {
          camera = Camera.open();
          parameters = camera.getParameters();
        }
        if (FlashlightController.blinking) {
          // The first toggle is scheduled 10 ms later on the handler instead of running inside the
          // constructor.
          handler.postDelayed(blinkRunnable, 10);
        } else {
          if (Build.VERSION.SDK_INT >= 23) {
            try {
              // Only the first camera id is used. An empty list throws, and the outer catch
              // swallows it.
              final String id = cameraManager.getCameraIdList()[0];
              TorchControl.turnOff(cameraManager, id);
              return;
            } catch (CameraAccessException e) {
              e.printStackTrace();
              if (camera == null || parameters == null) {
                camera = Camera.open();
                parameters = camera.getParameters();
              }
              parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
          } else {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
          }
          camera.setParameters(parameters);
          camera.startPreview();
          // Releasing frees the legacy camera for other users. Nulling the fields makes any later
          // fallback reopen it.
          camera.release(); camera = null; parameters = null;
        }
      } catch (Exception e) {
      }
    }
  }

  private final class BlinkRunnable
      implements Runnable {

   @Override
   @SuppressLint("SetTextI18n")
   public final void run() {
        // The random repost delay below keeps toggles about 20 to 309 ms apart.
        try {
              if (Build.VERSION.SDK_INT >= 23) {
                try {
                  final String id = cameraManager.getCameraIdList()[0];
                  // torchOn records what was last requested through TorchControl. It starts false,
                  // so the first run turns the torch on.
                  if (torchOn) { TorchControl.turnOff(cameraManager, id); torchOn = false; }
                  else { TorchControl.turnOn(cameraManager, id); torchOn = true; }
                } catch (CameraAccessException e) {
                  e.printStackTrace();
                  // Fall back to the legacy camera API
                  try {
                    if (camera == null || parameters == null) { camera = Camera.open(); parameters = camera.getParameters(); }
                    // The legacy path toggles by reading the camera's current flash mode, not
                    // torchOn, so the two can differ after a fallback.
                    if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) { parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH); }
                    else { parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF); }
                    camera.setParameters(parameters);
                    camera.startPreview();
                  } catch (Exception ignored) {
                  }
                }
              } else {
                if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) { parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH); }
                else { parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF); }
                camera.setParameters(parameters);
                camera.startPreview();
              }
        } catch (Exception exc) {
              // Any unexpected exception while toggling leads to an attempt to switch the torch
              // off. The method then still reaches the reschedule below.
              if (Build.VERSION.SDK_INT >= 23) {
                try {
                  final String id = cameraManager.getCameraIdList()[0];
                  TorchControl.turnOff(cameraManager, id);
                } catch (CameraAccessException e) {
                  e.printStackTrace();
                  try {
                    if (camera == null || parameters == null) { camera = Camera.open(); parameters = camera.getParameters(); }
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameters);
                    camera.startPreview();
                  } catch (Exception ignored) {
                  } }
              } else {
                try {
                  parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                  camera.setParameters(parameters);
                  camera.startPreview();
                } catch (Exception ignored) { }
              }
        }
      // Once blinking is false, this run does not repost. It turns the torch off and, on the
      // legacy path, releases the camera, which ends the loop.
      if (blinking) { handler.postDelayed(blinkRunnable, ThreadLocalRandom.current().nextInt(20, 310)); }
      else {
        if (Build.VERSION.SDK_INT >= 23) {
          try {
            final String id = cameraManager.getCameraIdList()[0];
            TorchControl.turnOff(cameraManager, id);
            return;
          } catch (CameraAccessException e) {
            e.printStackTrace();
            try {
              if (camera == null || parameters == null) {
                camera = Camera.open();
                parameters = camera.getParameters();
              }
              parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
              camera.setParameters(parameters);
              camera.startPreview();
              camera.release(); camera = null; parameters = null;
            } catch (Exception ignored) {
            }
          }
        } else {
          try {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            camera.startPreview();
            camera.release(); camera = null; parameters = null;
          } catch (Exception ignored) {
          }
        }
      }
    }
  }

}
