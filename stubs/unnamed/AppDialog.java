// Stand-in for AndroidX appcompat AppCompatDialog: its delegate is the dialog itself here.
package unnamed;

import android.app.Dialog;
import android.content.Context;

public class AppDialog extends Dialog {
    public AppDialog(Context context) {
        super(context);
    }

    public Dialog getDelegate() {
        return this;
    }
}
