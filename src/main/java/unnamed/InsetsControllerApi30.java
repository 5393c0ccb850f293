package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

/**
 * System-bars controller for a window. Kind 1 drives the API 30 WindowInsetsController; kind 0
 * uses the legacy system-UI flags. initialize() hides the bars, release() lets a swipe show them
 * only briefly.
 */
public class InsetsControllerApi30 extends GameLibraryUtils {
    public final Window window;
    public final Object keyboard;
    public final byte kind;

    public InsetsControllerApi30(Window window, Object keyboard, byte kind) {
        this.window = window;
        this.keyboard = keyboard;
        this.kind = kind;
    }

    @Override
    public void initialize() {
        if (kind == 1 && Build.VERSION.SDK_INT >= 30) {
            window.getInsetsController().hide(WindowInsets.Type.systemBars());
        } else {
            View decor = window.getDecorView();
            //noinspection deprecation
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public void release() {
        if (kind == 1 && Build.VERSION.SDK_INT >= 30) {
            WindowInsetsController controller = window.getInsetsController();
            WindowInsetsHelper.applySwipeBarsBehavior(controller);
        } else {
            View decor = window.getDecorView();
            //noinspection deprecation
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
