// Stand-in for AndroidX appcompat AlertController: button click listener.
package unnamed;

import android.view.View;

public class ControllerListener implements View.OnClickListener {
    public final AlertDialogController owner;
    public final byte kind;

    public ControllerListener(AlertDialogController owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public void onClick(View v) {
    }
}
