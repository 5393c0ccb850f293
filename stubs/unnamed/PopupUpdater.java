// Stand-in for AndroidX appcompat ListPopupWindow: ResizePopupRunnable.
package unnamed;

public class PopupUpdater implements Runnable {
    public void run() {
    }
}
