/*
 * Handles the voice switch in the settings screen. Turning it on needs a speech recognizer and the
 * record-audio permission. Without a recognizer it stops ServiceBurbujadeVoz and turns the switch
 * back off; without the permission it asks for it; otherwise it calls requestOverlayThenMicro.
 * Turning it off stores deshabilitado under microkey and restarts the floating service.
 */
package app.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.SpeechRecognizer;
import android.widget.CompoundButton;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.qr.AppUtils;
import com.mellabex.bagdata.AjustesActivity;
import com.mellabex.bagdata.ServiceBurbujadeVoz;

public final class VoiceToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final AjustesActivity activity;

    public VoiceToggleListener(AjustesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AjustesActivity activity = this.activity;
        boolean isChecked1 = isChecked;
        if (isChecked1) {

            if (SpeechRecognizer.isRecognitionAvailable(activity.getApplicationContext())) {


                // Only RECORD_AUDIO decides this branch; CALL_PHONE is not checked here.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED
                ) {
                    // The answer arrives in the activity's onRequestPermissionsResult under
                    // request code 1020, with CALL_PHONE asked for together with RECORD_AUDIO.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO}, 1020);

                } else {

                    activity.requestOverlayThenMicro();


                }


            } else {
                Toast.makeText(activity.getApplicationContext(), "No tiene ningún servicio de voz instalado", Toast.LENGTH_SHORT).show();
                Intent serviceIntent = new Intent(activity.getApplicationContext(), ServiceBurbujadeVoz.class);

                activity.getApplicationContext().stopService(serviceIntent);
                // microSwitch is set back to off so it does not show voice as enabled when no
                // recognizer exists.
                activity.microSwitch.setChecked(false);

            }


        } else {

            // The preference is written before restartFloatingService is called.
            AppUtils.savePreference(activity.microPrefs, "microkey", "deshabilitado");
            activity.restartFloatingService();

        }
    }
}
