package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vn.eldevan.kidsgamesplayer.R;

/** Shown when the catalog cannot be read: a message and one button that runs the rebuild action. */
public final class RecoveryScreen {
    public final View root;

    public RecoveryScreen(LayoutInflater inflater, ViewGroup container, Action rebuild) {
        root = inflater.inflate(R.layout.recovery_screen, container, false);
        root.findViewById(R.id.recovery_rebuild).setOnClickListener(v -> rebuild.invoke());
    }
}
