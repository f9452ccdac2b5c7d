package com.mellabex.bagdata;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * First-run screen that BienvenidaActivity opens after the privacy policy: it tells what the
 * permissions are for, and "Continuar" leads on to MainActivity, which asks for them.
 */
public class PoliticasypermisosdeBinbenida extends AppCompatActivity {

	public final Intent navIntent = new Intent();

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.politicasypermisosde_binbenida);
		Button continuar = findViewById(R.id.button_continuar);
		continuar.setOnClickListener(v -> {
			navIntent.setClass(getApplicationContext(), MainActivity.class);
			navIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(navIntent);
			finish();
		});
	}
}
