package unnamed;

public final class Checks {
    public static boolean areEqual(Object a, Object b) {
        return ObjectUtil.areEqual(a, b);
    }
}
