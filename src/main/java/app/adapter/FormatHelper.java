/*
 * Static helpers of two kinds: string-building shortcuts, and lookups between small integer codes
 * and names. The parse methods map a name to a 1-based code and throw for unknown names. Most name
 * methods map a code back to its name and return the string "null" for an unknown code, but three
 * code methods throw a NullPointerException instead. parseUnit and getUnitSuffix share the same
 * codes, so parseUnit("cm") gives 5 and getUnitSuffix(5) gives "cm". No state is kept, so calls
 * can come in any order.
 */
package app.adapter;

import android.content.SharedPreferences;

import com.sun.mail.util.PropUtil;

import java.util.HashMap;

import javax.mail.Session;

public final class FormatHelper {

    /**
     * The comparison is case-sensitive and puts the literal first. A null key therefore does not
     * throw a NullPointerException; it falls through to IllegalArgumentException, whose message
     * ends in "null".
     */
    public static int parseDisplayMode(String key) {
        if ("never".equals(key)) {
            return 1;
        } else if ("always".equals(key)) {
            return 2;
        } else if ("ifspace".equals(key)) {
            return 3;
        }
        throw new IllegalArgumentException(concatStrings("Invalid value for Display: ", key));
    }

    /**
     * Java string concatenation turns a null argument into the text "null"; for example,
     * concatStrings("a", null) gives "anull".
     */
    public static String concatStrings(String first, String second) {
        return first + second;
    }

    /**
     * Example: value=5, zero=2, scale=3, offset=1 gives (5-2)*3+1 = 10.
     */
    public static float scaleAndOffset(float value, float zero, float scale, float offset) {
        return (value - zero) * scale + offset;
    }

    /**
     * Joins name, base and next into one property key, so "mail." + "smtp" + ".auth" looks up
     * "mail.smtp.auth". PropUtil returns def when the session does not set that key.
     */
    public static boolean getBooleanMailProperty(String name, String base,
                                          String next, Session session,
                                          boolean def) {
        return (PropUtil.getBooleanSessionProperty(session, new StringBuffer().append(name).append(base).append(next).toString(), def));
    }

    /**
     * StringBuffer is synchronized, while newStringBuilder below returns the unsynchronized
     * StringBuilder. Both start with the given text, and a null argument appends "null".
     */
    public static StringBuffer newStringBuffer(String base) {
        return new StringBuffer().append(base);
    }

    public static StringBuilder newStringBuilder(String text) {
        return new StringBuilder().append(text);
    }

    /**
     * Same result as concatStrings, built with a StringBuffer instead of the + operator.
     */
    public static String concatTwo(String s1, String s2) {
        return new StringBuffer().append(s1).append(s2).toString();
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * value1 goes under key1 and each later value under the next key: key2 gets value2,
     * key3 value3, key4 value4. Equal keys keep the last value.
     */
    public static void putFourEntries(int value1, HashMap map,
                               String key1, int value2, String key2,
                               int value3, String key3, int value4, String key4) {
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
    }

    public static String concatWithInt(String text, int number) {
        return text + number;
    }

    public static String concatWithIntAndSuffix(String prefix, int number, String suffix) {
        return prefix + number + suffix;
    }

    public static String concatFive(String first, String second,
                             String third, String fourth, String fifth) {
        return first + second + third + fourth + fifth;
    }
    
    /**
     * Code 1 gives "Document" and 2 gives "RenderOptions". Any other code, including 0, gives the
     * four-letter string "null", not a null reference, so a null check cannot tell it from a real
     * name.
     */
    public static String getTypeName(int type) {
        switch (type) {
            case 1:
                return "Document";
            case 2:
                return "RenderOptions";
            default:
                return "null";
        }
    }
    
    /**
     * Unlike parseDisplayMode, this rejects a null name up front with NullPointerException.
     * Matching is exact and case-sensitive, so "Pad" raises IllegalArgumentException.
     */
    public static int parseGradientSpread(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        if (name.equals("pad")) {
            return 1;
        }
        if (name.equals("reflect")) {
            return 2;
        }
        if (name.equals("repeat")) {
            return 3;
        }
        throw new IllegalArgumentException("No enum constant com.caverock.androidsvg.SVG.GradientSpread.".concat(name));
    }
    
    public static String getPreserveAspectMode(int mode) {
        switch (mode) {
            case 1:
                return "meet";
            case 2:
                return "slice";
            default:
                return "null";
        }
    }
    
    /**
     * Codes run from 1 to 9 in the same order getUnitSuffix uses. The percent unit is spelled out
     * as "percent", not "%".
     */
    public static int parseUnit(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        if (name.equals("px")) {
            return 1;
        }
        if (name.equals("em")) {
            return 2;
        }
        if (name.equals("ex")) {
            return 3;
        }
        if (name.equals("in")) {
            return 4;
        }
        if (name.equals("cm")) {
            return 5;
        }
        if (name.equals("mm")) {
            return 6;
        }
        if (name.equals("pt")) {
            return 7;
        }
        if (name.equals("pc")) {
            return 8;
        }
        if (name.equals("percent")) {
            return 9;
        }
        throw new IllegalArgumentException("No enum constant com.caverock.androidsvg.SVG.Unit.".concat(name));
    }
    
    public static String getUnitSuffix(int unit) {
        switch (unit) {
            case 1:
                return "px";
            case 2:
                return "em";
            case 3:
                return "ex";
            case 4:
                return "in";
            case 5:
                return "cm";
            case 6:
                return "mm";
            case 7:
                return "pt";
            case 8:
                return "pc";
            case 9:
                return "percent";
            default:
                return "null";
        }
    }
    
    /**
     * Names must be upper case: "ON" gives 1, while "on" raises IllegalArgumentException.
     */
    public static int parseFrontLightMode(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        if (name.equals("ON")) {
            return 1;
        }
        if (name.equals("AUTO")) {
            return 2;
        }
        if (name.equals("OFF")) {
            return 3;
        }
        throw new IllegalArgumentException("No enum constant com.google.zxing.client.android.camera.FrontLightMode.".concat(name));
    }
    
    /**
     * Throwing null raises a NullPointerException, so any code outside 1 to 4 fails here instead
     * of returning a placeholder as most name lookups do.
     */
    public static String getLengthUnit(int unit) {
        switch (unit) {
            case 1:
                return "%";
            case 2:
                return "pt";
            case 3:
                return "px";
            case 4:
                return "mm";
        }
        throw null;
    }
    
    /**
     * Code 1 gives 0 degrees and code 2 gives 90; any other code throws NullPointerException.
     */
    public static int getRotationAngle(int orientation) {
        switch (orientation) {
            case 1:
                return 0;
            case 2:
                return 90;
        }
        throw null;
    }
    
    /**
     * Codes 1, 2 and 3 all give 1.0 and only code 4 gives 100.0, so a result cannot be mapped back
     * to a single code. Other codes throw NullPointerException.
     */
    public static float getScaleFactor(int code) {
        switch (code) {
            case 1:
                return 1.0f;
            case 2:
                return 1.0f;
            case 3:
                return 1.0f;
            case 4:
                return 100.0f;
        }
        throw null;
    }
    
    /**
     * Code 9 gives "NULL" in upper case, which differs from the lower-case "null" returned for 0
     * and any code outside 1 to 10.
     */
    public static String getJsonTokenName(int token) {
        switch (token) {
            case 1:
                return "BEGIN_ARRAY";
            case 2:
                return "END_ARRAY";
            case 3:
                return "BEGIN_OBJECT";
            case 4:
                return "END_OBJECT";
            case 5:
                return "NAME";
            case 6:
                return "STRING";
            case 7:
                return "NUMBER";
            case 8:
                return "BOOLEAN";
            case 9:
                return "NULL";
            case 10:
                return "END_DOCUMENT";
            default:
                return "null";
        }
    }
    
    /**
     * Codes 1 to 4 rise in order from LOW to IMMEDIATE; other codes give "null".
     */
    public static String getPriorityName(int priority) {
        switch (priority) {
            case 1:
                return "LOW";
            case 2:
                return "NORMAL";
            case 3:
                return "HIGH";
            case 4:
                return "IMMEDIATE";
            default:
                return "null";
        }
    }
    
    public static String getPositionName(int position) {
        switch (position) {
            case 1:
                return "BOTTOM_CENTER";
            case 2:
                return "BOTTOM_LEFT";
            case 3:
                return "BOTTOM_RIGHT";
            case 4:
                return "TOP_CENTER";
            case 5:
                return "TOP_LEFT";
            case 6:
                return "TOP_RIGHT";
            default:
                return "null";
        }
    }
    
    public static String getColorName(int color) {
        switch (color) {
            case 1:
                return "BLACK";
            case 2:
                return "BLUE";
            case 3:
                return "GREEN";
            case 4:
                return "RED";
            case 5:
                return "TRANSPARENT";
            case 6:
                return "WHITE";
            default:
                return "null";
        }
    }
    
    public static String getPaintStyleName(int style) {
        switch (style) {
            case 1:
                return "FILL";
            case 2:
                return "STROKE";
            default:
                return "null";
        }
    }
    
}
