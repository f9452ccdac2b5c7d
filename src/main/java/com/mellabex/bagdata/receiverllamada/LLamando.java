/*
 * Stops the Textoavos service, copies the "numero" extra into the static Textoavos.phoneNumber,
 * starts the service again and finishes at once, so this screen does not stay open.
 */
package com.mellabex.bagdata.receiverllamada;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mellabex.bagdata.R;

public class LLamando extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_llamando);
        setTitle("LLamda en Curso");
        stopService(new Intent(this , Textoavos.class));
        // With no extras, getExtras returns null and the NullPointerException is swallowed,
        // leaving the previous phoneNumber. Extras without "numero" set it to null instead.
        try {
            String phoneNumber=getIntent().getExtras().getString("numero");

            Textoavos.phoneNumber= phoneNumber;

        } catch (Exception e) {

        }
        startService(new Intent(this , Textoavos.class));
        finish();
    }
}
