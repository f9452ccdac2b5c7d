/*
 * Activity that sets its layout and then calls finishAffinity, closing itself and the activities
 * below it with the same affinity in its task.
 */
package com.mellabex.bagdata.receiverllamada;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mellabex.bagdata.R;

public class IniggggPrimerp extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inigggg_primerp);
        finishAffinity();
    }
}
