/*
 * AccessibleHelper picks this class for Java versions below 9. It calls setAccessible(true)
 * directly.
 */
package app.reflect;

import java.lang.reflect.AccessibleObject;

public final class LegacyAccessibleHelper extends AccessibleHelper {
  @Override
  public final void makeAccessible(AccessibleObject object) {
    object.setAccessible(true);
  }
}
