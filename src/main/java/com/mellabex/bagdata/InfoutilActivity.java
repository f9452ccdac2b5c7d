/*
 * Shows the infoutil layout with its vertical scroll bar hidden and, on destroy, stores "destrui"
 * under "destrui_key" in "Share_Destroy".
 */
package com.mellabex.bagdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ScrollView;
import androidx.appcompat.app.AppCompatActivity;
import app.qr.AppUtils;

public class InfoutilActivity extends AppCompatActivity  {
	public SharedPreferences destroyPrefs;
	public ScrollView vscroll1;
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infoutil);
		vscroll1 = findViewById(R.id.vscroll1);
		// This must be set in onCreate, since onDestroy writes through it.
		destroyPrefs = getSharedPreferences("Share_Destroy", Context.MODE_PRIVATE);
		vscroll1.setVerticalScrollBarEnabled(false);
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		AppUtils.savePreference(destroyPrefs, "destrui_key", "destrui");
	}
	
	
	
}
