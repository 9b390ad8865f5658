package common.util;

public final class FlagUtil {
    public static boolean isEqual(int a, int b) {
        return a == b;
    }
}
