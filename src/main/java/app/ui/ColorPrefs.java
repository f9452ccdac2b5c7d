/*
 * Static helpers that read app settings from SharedPreferences: a theme color chosen by name and
 * an activation flag.
 */
package app.ui;

import android.content.Context;

import java.util.Objects;

public final class ColorPrefs {

    public static int getThemeColor(Context context) {
        String colorKey = context.getSharedPreferences("color_share", Context.MODE_PRIVATE)
                .getString("colorkey", "");
        // Unknown or missing names fall back to the same blue as defecto, so an opaque ARGB color
        // is always returned.
        if ("defecto".equals(colorKey)) return 0xff3498db;
        if ("red".equals(colorKey)) return 0xfff44336;
        if ("purple".equals(colorKey)) return 0xff673ab7;
        if ("orange".equals(colorKey)) return 0xffff5722;
        if ("pink".equals(colorKey)) return 0xffe91e63;
        if ("green".equals(colorKey)) return 0xff4caf50;
        return 0xff3498db;
    }

    public static boolean isActivated(Context context) {
        // Only the exact string 1 counts; a missing value reads as the empty string and gives
        // false.
        String value = context.getSharedPreferences("f", Context.MODE_PRIVATE).getString("a", "");
        return Objects.equals(value, "1");
    }
}
