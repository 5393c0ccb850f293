// Stand-in for AndroidX fragment Fragment: called members only.
package unnamed;

public class Fragment {
}
