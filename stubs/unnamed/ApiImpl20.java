// Stand-in for AndroidX core WindowInsetsCompat.BuilderImpl: builds empty insets.
package unnamed;

import android.view.WindowInsets;

public class ApiImpl20 {
    public WindowInsetsWrapper build() {
        return WindowInsetsWrapper.wrap(new WindowInsets.Builder().build(), null);
    }
}
