/*
 * Shows the enzona layout and, when destroyed, writes "destrui" under "destrui_key" in the
 * "Share_Destroy" preferences, the same flag the other activities here set.
 */
package com.mellabex.bagdata;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import app.qr.AppUtils;

public class EnzonaActivity extends AppCompatActivity  {
	public SharedPreferences destroyPrefs;
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enzona);
		ScrollView vscroll1 = findViewById(R.id.vscroll1);
		LinearLayout linear1 = findViewById(R.id.linear1);
		TextView textview1 = findViewById(R.id.textview1);
		ImageView imageview1 = findViewById(R.id.imageview1);
		
		// This must be opened in onCreate because onDestroy writes through it. This class calls
		// savePreferenceNow where the other activities call savePreference.
		destroyPrefs = getSharedPreferences("Share_Destroy", Context.MODE_PRIVATE);
		
	}
	
	@Override
	public final void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		// It only forwards to the superclass, and no request code is handled here.
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		AppUtils.savePreferenceNow(destroyPrefs, "destrui_key", "destrui");
	}
	
	
	
}
