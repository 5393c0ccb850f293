// Stand-in for AndroidX appcompat view saved state: View.BaseSavedState with a class loader.
package unnamed;

import android.os.Parcel;
import android.view.View;

public class ViewSavedState extends View.BaseSavedState {
    public ViewSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
