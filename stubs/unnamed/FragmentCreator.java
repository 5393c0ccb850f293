// Stand-in for AndroidX fragment FragmentFactory: called members only.
package unnamed;

public class FragmentCreator {
    public static Class loadClass(ClassLoader loader, String name) throws ClassNotFoundException {
        return Class.forName(name, false, loader);
    }

    public Fragment instantiate(String className) {
        return null;
    }
}
