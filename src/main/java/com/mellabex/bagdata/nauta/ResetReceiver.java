/*
 * Resets the shared TimeService.TimeState singleton whenever a broadcast reaches this receiver,
 * which TimeService registers for its reset action string.
 */
package com.mellabex.bagdata.nauta;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ResetReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		TimeService.TimeState.getInstance().resetState();
	}
}
