/*
 * Shows the ZXing CaptureActivity scanner with this app's own layout; window feature 9 is
 * requested before super.onCreate, as features must precede content.
 */
package com.mellabex.bagdata.herramientas;

import android.os.Bundle;

import com.google.zxing.client.android.CaptureActivity;
import com.mellabex.bagdata.R;

public class Escaner extends CaptureActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().requestFeature(9);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_escaner);
	}
}
