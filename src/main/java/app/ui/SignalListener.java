package app.ui;

import android.telephony.PhoneStateListener;

/**
 * Registered for LISTEN_SIGNAL_STRENGTHS so that the radio keeps reporting signal strength while a
 * screen shows it. The screens read the dBm value from TelephonyManager.getAllCellInfo themselves.
 */
public class SignalListener extends PhoneStateListener {
}
