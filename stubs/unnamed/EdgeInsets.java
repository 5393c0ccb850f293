// Stand-in for AndroidX core Insets: called members only.
package unnamed;

public class EdgeInsets {
    public static final EdgeInsets NONE = new EdgeInsets();
}
