/*
 * Shows the activity_delete_correo layout; no extras, views, menus or network calls are handled in
 * this activity.
 */
package com.mellabex.bagdata.nauta;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import com.mellabex.bagdata.R;

public  class DeleteCorreo extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_correo);
    }


}
