package telephony;

import android.annotation.SuppressLint;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Reads the phone's device id (IMEI) from a TelephonyManager. The caller must hold
 * READ_PHONE_STATE; without it the platform throws SecurityException.
 */
@SuppressLint({"MissingPermission", "HardwareIds", "NewApi"})
public final class DeviceIdHelper {

    /** The device id of the default slot: the IMEI from Android 8 on. */
    public static String getDeviceId(TelephonyManager telephonyManager) {
        if (Build.VERSION.SDK_INT >= 26) {
            return telephonyManager.getImei();
        }
        return telephonyManager.getDeviceId();
    }

    /** IMEI of SIM slot 1. */
    public static String getFirstImei(TelephonyManager telephonyManager) {
        return getImei(telephonyManager, 0);
    }

    /** IMEI of SIM slot 2. */
    public static String getSecondImei(TelephonyManager telephonyManager) {
        return getImei(telephonyManager, 1);
    }

    private static String getImei(TelephonyManager telephonyManager, int slotIndex) {
        if (Build.VERSION.SDK_INT >= 26) {
            return telephonyManager.getImei(slotIndex);
        }
        return telephonyManager.getDeviceId(slotIndex);
    }
}
