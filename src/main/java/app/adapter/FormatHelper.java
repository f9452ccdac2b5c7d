package app.adapter;

import android.content.SharedPreferences;

import com.sun.mail.util.PropUtil;

import java.util.HashMap;

import javax.mail.Session;

/**
 * Stateless static helpers. The int mappers use codes starting at 1; unknown codes either return
 * the text "null" or throw.
 */
public final class FormatHelper {

    /**
     * Matching is case-sensitive. A null key matches nothing and reaches the throw, giving
     * "Invalid value for Display: null".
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

    public static String concatStrings(String str1, String format) {
        return str1 + format;
    }

    /**
     * Example: f1=5, zero=2, normal=3, scale1=1 gives (5-2)*3+1 = 10.
     */
    public static float scaleAndOffset(float f1, float zero, float normal, float scale1) {
        return (f1 - zero) * normal + scale1;
    }

    /**
     * The property name is name, base and next joined with no separator; def is passed through as
     * the fallback value.
     */
    public static boolean getBooleanMailProperty(String name, String base,
                                          String next, Session session,
                                          boolean def) {
        return (PropUtil.getBooleanSessionProperty(session, new StringBuffer().append(name).append(base).append(next).toString(), def));
    }

    public static StringBuffer newStringBuffer(String base) {
        return new StringBuffer().append(base);
    }

    public static StringBuilder newStringBuilder(String target) {
        return new StringBuilder().append(target);
    }

    public static String concatTwo(String s1, String s2) {
        return new StringBuffer().append(s1).append(s2).toString();
    }

    public static String concatThree(String Type, String initAngle, String degree) {
        return Type + initAngle + degree;
    }

    /**
     * position goes under entityA and each later value under the next key: entityE gets iv1,
     * entityA2 ival2, entityM ival3. Equal keys keep the last value.
     */
    public static void putFourEntries(int position, HashMap switchmap,
                               String entityA, int iv1, String entityE,
                               int ival2, String entityA2, int ival3, String entityM) {
        switchmap.put(entityA, position);
        switchmap.put(entityE, iv1);
        switchmap.put(entityA2, ival2);
        switchmap.put(entityM, ival3);
    }

    public static String concatWithInt(String t, int i1) {
        return t + i1;
    }

    public static String concatWithIntAndSuffix(String t, int i1, String u) {
        return t + i1 + u;
    }

    public static String concatFive(String profile, String callA,
                             String c, String c1, String compute) {
        return profile + callA + c + c1 + compute;
    }
    
    /**
     * Unknown codes return the four-letter text "null", not a null reference; the other mappers
     * with a default branch do the same.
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
     * Case-sensitive; null throws NullPointerException instead of IllegalArgumentException.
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
     * Codes run from px=1 to percent=9 and must stay in step with getUnitSuffix: "cm" gives 5 and
     * 5 gives "cm".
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
     * Only the exact uppercase names ON, AUTO and OFF are accepted.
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
     * This numbering differs from parseUnit: here 3 is "px". Any other code hits throw null, which
     * raises NullPointerException.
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
     * Only codes 1 and 2 are valid; others throw NullPointerException.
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
     * Codes 1 to 3 all give 1.0 and 4 gives 100.0; any other code throws NullPointerException.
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
