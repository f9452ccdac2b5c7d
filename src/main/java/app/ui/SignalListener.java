package app.ui;

import android.os.Build;
import android.telephony.CellSignalStrength;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.mellabex.bagdata.MainActivity;

import java.util.List;

/**
 * Listens for signal strengths (LISTEN_SIGNAL_STRENGTHS) and keeps the last valid reading, dBm and
 * ASU level, as MainActivity's last good signal; the signal meter falls back to it when the cell
 * readings go stale or out of range.
 */
public class SignalListener extends PhoneStateListener {

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        if (signalStrength == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        List<CellSignalStrength> strengths = signalStrength.getCellSignalStrengths();
        for (CellSignalStrength strength : strengths) {
            int dbm = strength.getDbm();
            int asu = strength.getAsuLevel();
            // Unknown values are reported as Integer.MAX_VALUE (dBm) and 99 or 255 (ASU).
            if (dbm != Integer.MAX_VALUE && dbm < 0 && asu >= 0 && asu != 99 && asu != 255) {
                MainActivity.lastGoodSignal = dbm;
                MainActivity.lastGoodSignalLevel = asu;
                return;
            }
        }
    }
}
