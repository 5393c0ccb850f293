// Stand-in for AndroidX core FontRequest: called members only.
package unnamed;

public class FontQuery {
    public String id;
}
