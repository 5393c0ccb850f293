// Stand-in for AndroidX appcompat AppCompatDelegateImpl: action mode fade-in listener.
package unnamed;

public class FadeInListener {
    public FadeInListener(PopupRunnable owner, byte kind) {
    }
}
