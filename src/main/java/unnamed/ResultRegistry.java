package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The activity-result registry. Each key gets a request code derived from the key itself, so a
 * result delivered to a recreated activity still finds its key. A result that arrives while its
 * registration is not bound (before ON_START) waits until it is.
 */
public final class ResultRegistry {
    public final Activity activity;
    public final LinkedHashMap lifecycleContainers = new LinkedHashMap();
    public final HashMap<Integer, String> rcToKey = new HashMap<>();
    public final HashMap<String, Integer> keyToRc = new HashMap<>();
    public final HashMap<String, ResultRegistration> keyToCallback = new HashMap<>();
    public final HashMap<String, Object[]> pendingResults = new HashMap<>();

    public ResultRegistry(Activity activity) {
        this.activity = activity;
    }

    public void registerKey(String key) {
        if (keyToRc.containsKey(key)) return;
        int requestCode = (key.hashCode() & 0xFFFF) | 0x10000;
        while (rcToKey.containsKey(requestCode)) requestCode++;
        rcToKey.put(requestCode, key);
        keyToRc.put(key, requestCode);
    }

    /** Throws ActivityNotFoundException when no activity takes the intent. */
    public void onLaunch(String key, ResultContract contract, Object input) {
        Integer requestCode = keyToRc.get(key);
        if (requestCode == null) {
            throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with contract " + contract + " and input " + input + ".");
        }
        activity.startActivityForResult(contract.createIntent(activity, input), requestCode);
    }

    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        String key = rcToKey.get(requestCode);
        if (key == null) return false;
        ResultRegistration registration = keyToCallback.get(key);
        if (registration != null) {
            registration.deliver(resultCode, data);
        } else {
            pendingResults.put(key, new Object[]{resultCode, data});
        }
        return true;
    }

    public void unregister(String key) {
        keyToCallback.remove(key);
        pendingResults.remove(key);
        ObserverHolder holder = (ObserverHolder) lifecycleContainers.remove(key);
        if (holder != null) {
            for (Object observer : holder.observers) holder.lifecycle.removeObserver((ResultRegistration) observer);
            holder.observers.clear();
        }
    }
}
