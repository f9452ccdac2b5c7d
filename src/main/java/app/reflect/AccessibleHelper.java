package app.reflect;

import java.lang.reflect.AccessibleObject;

import x3.n_2;

public abstract class AccessibleHelper
{
    // Versions below 9 use setAccessible directly.
    public static final AccessibleHelper IMPL;

    /**
     * IMPL is chosen once, when the class is first loaded, by comparing n_2.a with 9.
     */
    static
    {
        if (n_2.a < 9)
        {
            IMPL = new LegacyAccessibleHelper();
        } else
        {
            IMPL = new ModernAccessibleHelper();
        }
    }

    public abstract void makeAccessible(AccessibleObject object);

}
