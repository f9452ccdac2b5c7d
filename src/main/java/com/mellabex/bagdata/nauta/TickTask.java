/*
 * Timer task that TimeService.startTimer schedules to run once per second; its run method has an
 * empty body, so each tick performs no work.
 */
package com.mellabex.bagdata.nauta;

import java.util.TimerTask;

public final class TickTask extends TimerTask {
	
	@Override
	public final void run() {
	}
}
