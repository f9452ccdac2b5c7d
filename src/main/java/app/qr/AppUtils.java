package app.qr;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.ArrayList;

import app.ui.DataRecord;
import app.ui.PlaceholderFragment;

/**
 * Static string, preference, drawable and view helpers shared by the screens. The helpers that
 * build text from a StringBuilder append to the builder passed in and return its whole content.
 */
public final class AppUtils {

    /** Stores value under key and writes it in the background (apply). */
    public static void savePreference(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** Stores value under key and writes it at once (commit). */
    public static void savePreferenceNow(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public static void putString(SharedPreferences prefs, String key, String value) {
        savePreference(prefs, key, value);
    }

    /** Sets the view's elevation and returns a new drawable for its card. */
    public static GradientDrawable elevatedDrawable(View view, float elevation) {
        view.setElevation(elevation);
        return new GradientDrawable();
    }

    public static GradientDrawable roundedBackground(View view, float elevation) {
        return elevatedDrawable(view, elevation);
    }

    /** Fills the drawable with the colour red, green, blue and rounds its corners by radius. */
    public static void styleDrawable(int red, int green, int blue, GradientDrawable drawable, float radius) {
        drawable.setColor(Color.rgb(red, green, blue));
        drawable.setCornerRadius(radius);
    }

    public static void applyColor(int red, int green, int blue, GradientDrawable drawable, float radius) {
        styleDrawable(red, green, blue, drawable, radius);
    }

    /** Adds item to list and returns a new empty record for the next row. */
    public static DataRecord addItem(ArrayList<DataRecord> list, DataRecord item) {
        list.add(item);
        return new DataRecord();
    }

    /** Returns total plus amount × price. */
    public static BigDecimal addProduct(String price, BigDecimal amount, BigDecimal total) {
        return total.add(amount.multiply(new BigDecimal(price)));
    }

    /** Shows amount × price, after what sb already holds and before suffix. */
    public static void setProductText(String price, BigDecimal amount, StringBuilder sb, String suffix, TextView view) {
        view.setText(sb.append(amount.multiply(new BigDecimal(price))).append(suffix).toString());
    }

    public static void setLabelText(String prefix, BigDecimal value, String suffix, TextView view) {
        view.setText(new StringBuilder(prefix).append(value).append(suffix).toString());
    }

    public static void setDecimalText(String prefix, BigDecimal value, String suffix, TextView view) {
        setLabelText(prefix, value, suffix, view);
    }

    /** Appends the char at index, then suffix; an out-of-range index throws. */
    public static String appendCharAt(String text, int index, StringBuilder sb, String suffix) {
        return sb.append(text.charAt(index)).append(suffix).toString();
    }

    /** Like appendCharAt, with the index counted from the end: -1 is the last char. */
    public static String appendCharFromEnd(String text, int offset, StringBuilder sb, String suffix) {
        return appendCharAt(text, text.length() + offset, sb, suffix);
    }

    public static String appendInt(StringBuilder sb, int value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String appendPreference(SharedPreferences prefs, String key, String defValue, StringBuilder sb) {
        return sb.append(prefs.getString(key, defValue)).toString();
    }

    public static StringBuilder newBuilder(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder builderOf(String first, String second) {
        return newBuilder(first, second);
    }

    public static StringBuilder concat(String first, String second) {
        return newBuilder(first, second);
    }

    public static StringBuilder concatStrings(String s1, String s2, String s3, String s4, String s5) {
        return newBuilder(s1, s2).append(s3).append(s4).append(s5);
    }

    /** Appends first and second to sb and returns its whole content. */
    public static String appendToString(StringBuilder sb, String first, String second) {
        return sb.append(first).append(second).toString();
    }

    public static String appendAndBuild(StringBuilder sb, String first, String second) {
        return appendToString(sb, first, second);
    }

    public static String appendParts(StringBuilder sb, String first, String second) {
        return appendToString(sb, first, second);
    }

    public static String appendSegment(StringBuilder sb, String first, String second) {
        return appendToString(sb, first, second);
    }

    public static String concat(StringBuilder sb, String first, String second) {
        return appendToString(sb, first, second);
    }

    /** True when mode is the given one. */
    public static boolean isEnabled(int mode, int wanted) {
        return mode == wanted;
    }

    public static boolean textEquals(TextView view, String text) {
        return view.getText().toString().equals(text);
    }

    public static void showBubbleToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static Intent intentWithAction(String action) {
        return new Intent(action);
    }

    public static void setWindowBackgroundColor(int color, Window window) {
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    public static void setWindowBackground(int color, Window window) {
        setWindowBackgroundColor(color, window);
    }

    /** Adds the screen's fragment to containerId and commits. */
    public static void addFragment(FragmentTransaction transaction, int containerId) {
        transaction.add(containerId, new PlaceholderFragment(true)).commit();
    }

    public static void commitFragment(FragmentTransaction transaction, int containerId) {
        addFragment(transaction, containerId);
    }
}
