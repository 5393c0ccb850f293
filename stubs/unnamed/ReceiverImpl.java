// Stand-in for AndroidX appcompat AppCompatDelegateImpl: AutoNightModeManager receiver.
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReceiverImpl extends BroadcastReceiver {
    public final ReceiverRegistrar owner;

    public ReceiverImpl(ReceiverRegistrar owner) {
        this.owner = owner;
    }

    public void onReceive(Context context, Intent intent) {
        owner.onReceived();
    }
}
