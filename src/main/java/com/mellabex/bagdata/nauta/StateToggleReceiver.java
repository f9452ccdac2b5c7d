/*
 * Toggles the shared TimeState between state 2 and state 1 on each broadcast it receives. The
 * write happens under the state's lock and is followed by a change notification, so TimeService's
 * listener sees the new value.
 */
package com.mellabex.bagdata.nauta;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class StateToggleReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {

		// Only state 2 becomes 1; any other value, including the initial 0 set by resetState,
		// becomes 2.
		if (TimeService.TimeState.getInstance().state == 2) {

			TimeService.TimeState timeState = TimeService.TimeState.getInstance();
			synchronized (timeState.lock) {
				System.currentTimeMillis();
				timeState.state = 1;
				// Notifying inside the synchronized block keeps the fired value equal to the state
				// just written, even if another receiver is waiting on the same lock.
				timeState.notifyStateChanged();
			}
		}
		else {

			TimeService.TimeState timeState = TimeService.TimeState.getInstance();
			synchronized (timeState.lock) {
				System.currentTimeMillis();
				timeState.state = 2;
				timeState.notifyStateChanged();
			}

		}
	}
}
