package util;

/**
 * Map sizing helper used by RequestMultiplePermissionsContract: the initial capacity a hash map
 * needs to hold expectedSize entries at the default 0.75 load factor without growing.
 */
public final class AccessChecker {
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 3) return expectedSize + 1;
        if (expectedSize < (1 << 30)) return (int) (expectedSize / 0.75F + 1.0F);
        return Integer.MAX_VALUE;
    }
}
