/*
 * Drives the device torch from two controls: a switch that toggles it, and a power button that
 * lights it only while held and only when the switch is off. Camera handles live in static fields
 * of Linterna shared with other code. On API 23 and up, the CameraManager drives TorchControl and
 * a CameraAccessException falls back to the legacy Camera with flash modes; older versions use the
 * legacy Camera directly. flashOn records the switch state, and keepScreenOn, set from the
 * checkbox, chooses between a white full-screen view at full brightness and a glow overlay.
 * onCreateView must run first, since it opens the camera and binds every view the listeners and
 * onStop touch; onStop turns the torch off and restores the off-state screen.
 */
package app.ui2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;

import com.mellabex.bagdata.R;
import com.mellabex.bagdata.herramientas.Linterna;

import torch.TorchControl;

import java.util.Objects;

public class FlashlightFragment extends Fragment {

    /**
     * Mirrors the checkbox and is read only when the light is turned on, so changing it while lit
     * alters nothing until the next switch-on or press.
     */
    public Boolean keepScreenOn = false;
    /**
     * Set only by the switch and cleared in onStop; the power button acts only while it is false
     * and never changes it.
     */
    public Boolean flashOn = false;
    /**
     * Glow overlay shown while lit without keepScreenOn, and hidden again in every off path.
     */
    public LinearLayout lightGlowLayout;
    public FrameLayout normalBackground;
    public FrameLayout relativeBackdrop;
    public CheckBox screenCheckBox;
    public ImageView powerButton;
    public LinearLayout switchLayout;

    public FlashlightFragment() {
        // Constructor requerido y vacío
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @SuppressLint({"ClickableViewAccessibility", "ServiceCast"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_linterna_normal, container, false);

        SharedPreferences sharedPref = requireContext().getSharedPreferences("f", Context.MODE_PRIVATE);
        String miSet = sharedPref.getString("a", "");
        if (Objects.equals(miSet, "1")) {
        }

        normalBackground = rootView.findViewById(R.id.fondonormallinterna);
        switchLayout = rootView.findViewById(R.id.linearinterruporlinterna);

        // A result of 0 is PackageManager.PERMISSION_GRANTED. Without it no camera handle is set
        // up, and each listener below makes the same check and returns early.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == 0) {
            try {
                // API 23 and up only needs the CameraManager; older versions open the legacy
                // Camera now and cache its parameters for later flash-mode changes.
                if (Build.VERSION.SDK_INT >= 23) {
                    Linterna.cameraManager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
                } else {
                    Linterna.camera = Camera.open();
                    Linterna.cameraParameters = Linterna.camera.getParameters();
                }
            } catch (Exception e) {
                // Failures are only printed, so the shared handles stay as they were and may
                // remain null.
                e.printStackTrace();
            }
        }

        // The switch uses flashOn to choose the direction. The views it touches are assigned later
        // in this method, before any click can arrive.
        switchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != 0) {
                    return;
                }

                if (flashOn) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        try {
                            // Turns off the first camera that reports a flash, as the on path
                            // does. Only CameraAccessException falls back to the legacy Camera;
                            // any other exception propagates out of the click.
                            String cameraId = Linterna.cameraManager.getCameraIdList()[0];
                            // Boolean.TRUE.equals skips a camera whose flash characteristic is
                            // null instead of throwing; if none reports a flash, the first id is
                            // kept.
                            for (String id : Linterna.cameraManager.getCameraIdList()) {
                                if (Boolean.TRUE.equals(Linterna.cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                                    cameraId = id;
                                    break;
                                }
                            }
                            TorchControl.turnOff(Linterna.cameraManager, cameraId);
                        } catch (CameraAccessException e) {
                            e.printStackTrace();
                            try {
                                // The legacy Camera is opened only if no earlier path opened it,
                                // so an existing handle is reused.
                                if (Linterna.camera == null || Linterna.cameraParameters == null) {
                                    Linterna.camera = Camera.open();
                                    Linterna.cameraParameters = Linterna.camera.getParameters();
                                }
                                Linterna.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                                Linterna.camera.setParameters(Linterna.cameraParameters);
                                Linterna.camera.startPreview();
                            } catch (Exception ex) {
                            }
                        }
                    } else {
                        // Below API 23 the handles from onCreateView are used as they are; any
                        // failure here, including missing handles, is swallowed.
                        try {
                            Linterna.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            Linterna.camera.setParameters(Linterna.cameraParameters);
                            Linterna.camera.startPreview();
                        } catch (Exception e) {
                        }
                    }

                    // The off-state screen is restored whether or not the hardware call succeeded:
                    // normal brightness, dark background and every control visible again.
                    Linterna.setFullscreen(false);
                    Linterna.restoreBrightness(getActivity());
                    screenCheckBox.setVisibility(View.VISIBLE);
                    normalBackground.setBackgroundResource(R.drawable.fondonuevooscuro);
                    powerButton.setVisibility(View.VISIBLE);
                    relativeBackdrop.setVisibility(View.VISIBLE);
                    switchLayout.setVisibility(View.VISIBLE);
                    switchLayout.setBackgroundResource(R.drawable.interruptorlinternaapagada);
                    flashOn = false;
                    lightGlowLayout.setVisibility(View.INVISIBLE);

                } else {
                    // Encender
                    if (Build.VERSION.SDK_INT >= 23) {
                        try {
                            String camera2Id = Linterna.cameraManager.getCameraIdList()[0];
                            String[] ids = Linterna.cameraManager.getCameraIdList();
                            String cameraTorchId = "";

                            for (String id : ids) {
                                android.hardware.camera2.CameraCharacteristics camera_id = Linterna.cameraManager.getCameraCharacteristics(id);
                                // Unboxing throws NullPointerException when a camera lacks the
                                // key. Unlike the off path, the catch here takes any exception and
                                // falls back to the legacy Camera.
                                boolean available = camera_id.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                                if(available){
                                    cameraTorchId = id;
                                    break;
                                }
                            }

                            Linterna.cameraManager.getCameraCharacteristics(camera2Id);
                            // Lights the first camera that reports a flash, the same search the
                            // off path uses when turning it off.
                            TorchControl.turnOn(Linterna.cameraManager, cameraTorchId);
                        } catch (Exception e) {
                            e.getMessage();
                            e.printStackTrace();
                            try {
                                // As on the off path, an already open legacy Camera is reused and
                                // only switched to torch mode.
                                if (Linterna.camera == null || Linterna.cameraParameters == null) {
                                    Linterna.camera = Camera.open();
                                    Linterna.cameraParameters = Linterna.camera.getParameters();
                                }
                                Linterna.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                Linterna.camera.setParameters(Linterna.cameraParameters);
                                Linterna.camera.startPreview();
                            } catch (Exception ex) {
                            }
                        }
                    } else {
                        try {
                            Linterna.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            Linterna.camera.setParameters(Linterna.cameraParameters);
                            Linterna.camera.startPreview();
                        } catch (Exception e) {
                        }
                    }

                    // keepScreenOn is read at this moment, so the screen style is fixed for as
                    // long as the light stays on.
                    if (keepScreenOn) {
                        Linterna.setFullscreen(true);
                        screenCheckBox.setVisibility(View.INVISIBLE);
                        relativeBackdrop.setVisibility(View.INVISIBLE);
                        normalBackground.setBackgroundResource(R.drawable.blancosimpre);

                        // Full brightness is 1f on the 0-to-1 screenBrightness scale; failures
                        // such as a missing activity are ignored and leave the brightness
                        // unchanged.
                        try {
                            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                            lp.screenBrightness = 1f;
                            getActivity().getWindow().setAttributes(lp);
                        } catch (Exception ignored) {}

                        powerButton.setVisibility(View.INVISIBLE);
                    } else {
                        // Without keepScreenOn only the glow overlay appears, and the power button
                        // stays shown.
                        lightGlowLayout.setVisibility(View.VISIBLE);
                        powerButton.setVisibility(View.VISIBLE);
                    }

                    // flashOn and the lit switch image are set even if the hardware call failed.
                    flashOn = true;
                    switchLayout.setBackgroundResource(R.drawable.interruptorlinternaencendida);
                }
            }
        });

        // The checkbox only records the choice; it takes effect on the next switch-on or press.
        screenCheckBox = (CheckBox) rootView.findViewById(R.id.checkBoxpantala);
        screenCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                keepScreenOn = isChecked;
            }
        });

        powerButton = rootView.findViewById(R.id.imageViewbotum);
        // Momentary light: a press while the switch is off lights the torch, and a release or
        // cancel turns it off. With the switch on, every event returns false and nothing changes.
        powerButton.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("UseRequireInsteadOfGet")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && !flashOn) {
                    FragmentActivity activity = getActivity();
                    // Throws NullPointerException if the fragment is detached, before any camera
                    // call.
                    Objects.requireNonNull(activity);

                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != 0) {
                        return false;
                    }

                    if (Build.VERSION.SDK_INT >= 23) {
                        try {
                            // Unlike the switch, a press uses the first camera id without
                            // searching for one with a flash, and only CameraAccessException falls
                            // back to the legacy Camera.
                            String cameraId = Linterna.cameraManager.getCameraIdList()[0];
                            TorchControl.turnOn(Linterna.cameraManager, cameraId);
                        } catch (CameraAccessException e) {
                            e.printStackTrace();
                            try {
                                if (Linterna.camera == null || Linterna.cameraParameters == null) {
                                    Linterna.camera = Camera.open();
                                    Linterna.cameraParameters = Linterna.camera.getParameters();
                                }
                                Linterna.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                Linterna.camera.setParameters(Linterna.cameraParameters);
                                Linterna.camera.startPreview();
                            } catch (Exception ex) {
                            }
                        }
                    } else {
                        try {
                            Linterna.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            Linterna.camera.setParameters(Linterna.cameraParameters);
                            Linterna.camera.startPreview();
                        } catch (Exception e) {
                        }
                    }

                    // With keepScreenOn the press also hides the switch and backdrop, leaving the
                    // held button as the only control on the white screen.
                    if (keepScreenOn) {
                        Linterna.setFullscreen(true);
                        screenCheckBox.setVisibility(View.INVISIBLE);
                        normalBackground.setBackgroundResource(R.drawable.blancosimpre);

                        try {
                            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                            lp.screenBrightness = 1f;
                            getActivity().getWindow().setAttributes(lp);
                        } catch (Exception ignored) {}

                        switchLayout.setVisibility(View.INVISIBLE);
                        relativeBackdrop.setVisibility(View.INVISIBLE);
                        screenCheckBox.setVisibility(View.INVISIBLE);
                    } else {
                        lightGlowLayout.setVisibility(View.VISIBLE);
                    }
                    // Consuming ACTION_DOWN keeps the rest of the gesture coming to this listener,
                    // so the matching ACTION_UP or ACTION_CANCEL reaches the branch below.
                    return true;
                } else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && !flashOn) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != 0) {
                        return false;
                    }

                    if (Build.VERSION.SDK_INT >= 23) {
                        try {
                            String cameraId = Linterna.cameraManager.getCameraIdList()[0];
                            // Turns off the same first camera id that the press turned on.
                            TorchControl.turnOff(Linterna.cameraManager, cameraId);
                        } catch (CameraAccessException e) {
                            e.printStackTrace();
                            try {
                                if (Linterna.camera == null || Linterna.cameraParameters == null) {
                                    Linterna.camera = Camera.open();
                                    Linterna.cameraParameters = Linterna.camera.getParameters();
                                }
                                Linterna.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                                Linterna.camera.setParameters(Linterna.cameraParameters);
                                Linterna.camera.startPreview();
                            } catch (Exception ex) {
                            }
                        }
                    } else {
                        try {
                            Linterna.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            Linterna.camera.setParameters(Linterna.cameraParameters);
                            Linterna.camera.startPreview();
                        } catch (Exception e) {
                        }
                    }

                    // Restores the off-state screen but leaves flashOn untouched, since the switch
                    // never moved.
                    switchLayout.setVisibility(View.VISIBLE);
                    normalBackground.setBackgroundResource(R.drawable.fondonuevooscuro);
                    Linterna.setFullscreen(false);
                    Linterna.restoreBrightness(getActivity());
                    screenCheckBox.setVisibility(View.VISIBLE);
                    relativeBackdrop.setVisibility(View.VISIBLE);
                    lightGlowLayout.setVisibility(View.INVISIBLE);
                    return true;
                }

                // Other actions, such as moves while held, are not consumed and change nothing.
                return false;
            }
        });

        lightGlowLayout = rootView.findViewById(R.id.lucesdelalinterna);
        relativeBackdrop = rootView.findViewById(R.id.fondodelalinternarelative);

        return rootView;
    }

    /**
     * Stopping the fragment always leaves the torch off and the screen in its off state, whichever
     * control lit it.
     */
    @Override
    public void onStop() {
        // Marks the lifecycle callback as handled
        super.onStop();

        // On API 23 and up the hardware step needs a CameraManager; if none was obtained, only the
        // screen state below is reset.
        if (Build.VERSION.SDK_INT >= 23 && Linterna.cameraManager != null) {
            try {
                // Turns off the first camera id, with the same legacy fallback as the power
                // button's release.
                String cameraId = Linterna.cameraManager.getCameraIdList()[0];
                TorchControl.turnOff(Linterna.cameraManager, cameraId);
            } catch (CameraAccessException e) {
                e.printStackTrace();
                try {
                    if (Linterna.camera == null || Linterna.cameraParameters == null) {
                        Linterna.camera = Camera.open();
                        Linterna.cameraParameters = Linterna.camera.getParameters();
                    }
                    Linterna.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    Linterna.camera.setParameters(Linterna.cameraParameters);
                    Linterna.camera.startPreview();
                } catch (Exception ex) {
                }
            }
        } else if (Build.VERSION.SDK_INT < 23) {
            try {
                Linterna.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                Linterna.camera.setParameters(Linterna.cameraParameters);
                Linterna.camera.startPreview();
            } catch (Exception e) {
            }
        }

        if (keepScreenOn) {
        }
        // Brightness is restored whether or not keepScreenOn was set.
        Linterna.restoreBrightness(getActivity());

        // The background is reset through the shared Linterna.fondoLayout, not through this
        // fragment's normalBackground.
        Linterna.fondoLayout.setBackgroundResource(R.drawable.fondonuevooscuro);
        Linterna.setFullscreen(false);
        screenCheckBox.setVisibility(View.VISIBLE);
        powerButton.setVisibility(View.VISIBLE);
        relativeBackdrop.setVisibility(View.VISIBLE);
        switchLayout.setVisibility(View.VISIBLE);
        switchLayout.setBackgroundResource(R.drawable.interruptorlinternaapagada);
        // Clearing flashOn means the next switch click turns the torch on again.
        flashOn = false;
        lightGlowLayout.setVisibility(View.INVISIBLE);
    }
}
