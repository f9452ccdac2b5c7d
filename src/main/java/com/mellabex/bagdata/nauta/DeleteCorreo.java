package com.mellabex.bagdata.nauta;

import android.os.Bundle;

import com.mellabex.bagdata.R;

/**
 * Shows only the activity_delete_correo layout, with no other behavior defined here.
 */
public  class DeleteCorreo extends e.j_2 {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_correo);
    }


}
