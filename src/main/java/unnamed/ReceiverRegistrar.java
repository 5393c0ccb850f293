package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.view.MenuItem;

import java.util.WeakHashMap;

/** Registers a lazily created receiver for buildFilter(); also wraps support menu items. */
public abstract class ReceiverRegistrar {
    // Receiver use: the registered ReceiverImpl; menu use: the Context.
    public Object receiverOrContext;
    // Receiver use: the ReceiverHost; menu use: the cached item wrappers.
    public Object hostOrMenuItems;

    /**
     * Receiver use. receiverOrContext stays null until register().
     */
    public ReceiverRegistrar(ReceiverHost host) {
        this.hostOrMenuItems = host;
    }

    /**
     * Menu use. hostOrMenuItems stays null until the first wrap.
     */
    public ReceiverRegistrar(Context context) {
        this.receiverOrContext = context;
    }

    public abstract IntentFilter buildFilter();

    public abstract int getMode();

    public abstract void onReceived();

    /** Re-registers the receiver; nothing is registered for a filter without actions. */
    public void register() {
        // unregister() nulls the receiver, so every register() creates a fresh ReceiverImpl.
        unregister();
        IntentFilter filter = buildFilter();
        // No actions: it stays unregistered after the unregister above.
        if (filter.countActions() == 0) {
            return;
        }
        var receiver = (ReceiverImpl) receiverOrContext;
        if (receiver == null) {
            receiver = new ReceiverImpl(this);
            receiverOrContext = receiver;
        }
        ((ReceiverHost) hostOrMenuItems).context.registerReceiver(receiver, filter);
    }

    /** Idempotent. */
    public void unregister() {
        var receiver = (ReceiverImpl) receiverOrContext;
        if (receiver != null) {
            try {
                ((ReceiverHost) hostOrMenuItems).context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // not registered
            }
            // Cleared even when the system reported it was not registered.
            receiverOrContext = null;
        }
    }

    /** Wraps support menu items, caching one wrapper per item. */
    public MenuItem wrapMenuItem(MenuItem item) {
        // Items that are not a MenuItemKey are returned unchanged.
        if (!(item instanceof MenuItemKey)) {
            return item;
        }
        var key = (MenuItemKey) item;
        var map = (WeakHashMap) hostOrMenuItems;
        if (map == null) {
            map = new WeakHashMap();
            hostOrMenuItems = map;
        }
        // One wrapper per key, created on the first request.
        var cached = (MenuItem) map.get(key);
        if (cached == null) {
            cached = new MenuItemWrapper((Context) receiverOrContext, key);
            ((WeakHashMap) hostOrMenuItems).put(key, cached);
        }
        return cached;
    }
}
