// Stand-in for AndroidX core ViewPropertyAnimatorCompat: called members only.
package unnamed;

public class ViewAnimation {
    public ViewAnimation alpha(float value) {
        return this;
    }

    public ViewAnimation setListener(FadeInListener listener) {
        return this;
    }

    public void cancel() {
    }
}
