// Stand-in for AndroidX core ResourcesCompat: FontCallback failure runnable.
package unnamed;

public class FontErrorRunnable implements Runnable {
    public void run() {
    }
}
