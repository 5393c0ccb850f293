// Stand-in for AndroidX appcompat AlertController: ButtonHandler.
package unnamed;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class WeakDialogHandler extends Handler {
    public WeakReference dialogRef;
}
