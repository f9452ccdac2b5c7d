package support;

import android.graphics.drawable.Drawable;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * A recorded call in the call recorder's list, with the name of the contact that has its number
 * (null when none does). photoCache keeps the contacts' photos by phone number.
 */
public final class Recording {
    public static final Map<String, Drawable> photoCache = new ConcurrentHashMap<>();
    public final CallEntry call;
    public String contactName;

    public Recording(CallEntry call) {
        this.call = call;
    }
}
