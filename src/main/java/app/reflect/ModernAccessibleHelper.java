package app.reflect;

import com.google.gson.JsonIOException;

import java.lang.reflect.AccessibleObject;

/**
 * Java 9 and later: a module may refuse setAccessible, which is then reported as a
 * JsonIOException naming the member.
 */
public final class ModernAccessibleHelper extends AccessibleHelper {
  @Override
  public final void makeAccessible(AccessibleObject object) {
    try {
      object.setAccessible(true);
    } catch (RuntimeException refused) {
      throw new JsonIOException("Failed making " + object + " accessible", refused);
    }
  }
}
