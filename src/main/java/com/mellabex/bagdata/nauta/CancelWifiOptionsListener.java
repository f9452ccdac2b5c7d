/*
 * Empty click handler used as the neutral "cancelar" button of the saved-wifi delete dialog, so
 * pressing it only lets the dialog close.
 */
package com.mellabex.bagdata.nauta;

import android.content.DialogInterface;

public final class CancelWifiOptionsListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(final DialogInterface dialog, final int select) {

	}
}
