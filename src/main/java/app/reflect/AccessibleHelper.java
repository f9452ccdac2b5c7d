package app.reflect;

import java.lang.reflect.AccessibleObject;

import com.google.gson.internal.JavaVersion;

public abstract class AccessibleHelper
{
    // Versions below 9 use setAccessible directly.
    public static final AccessibleHelper IMPL;

    /**
     * IMPL is chosen once, when the class is first loaded, by comparing JavaVersion.getMajorJavaVersion() with 9.
     */
    static
    {
        if (JavaVersion.getMajorJavaVersion() < 9)
        {
            IMPL = new LegacyAccessibleHelper();
        } else
        {
            IMPL = new ModernAccessibleHelper();
        }
    }

    public abstract void makeAccessible(AccessibleObject object);

}
