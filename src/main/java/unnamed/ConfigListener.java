package unnamed;

import android.content.res.Configuration;

import java.util.Iterator;

/**
 * One listener for four event types chosen by kind. A value of the wrong type for the kind throws
 * ClassCastException.
 */
public final class ConfigListener implements ValueListener {
    public final byte kind;
    public final FragmentManager owner;

    public ConfigListener(FragmentManager fragmentManager, byte kind) {
        this.kind = kind;
        this.owner = fragmentManager;
    }

    @Override
    public final void accept(Object obj) {
        boolean booleanValue;
        byte b = this.kind;
        FragmentManager fragmentManager = this.owner;
        switch (b) {
            // Every case walks the registry, logs once at the first non-null item and stops. An
            // empty registry or all-null items logs nothing.
            case 0:
                Configuration configuration = (Configuration) obj;
                Iterator it = fragmentManager.registry.getItems().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        return;
                    }
                    if (it.next() != null) {
                        Logger.log();
                        return;
                    }
                }
            case 1:
                // Kind 1 only acts on the value 80. All other values return at once.
                if (((Integer) obj).intValue() != 80) {
                    return;
                }
                Iterator it2 = fragmentManager.registry.getItems().iterator();
                while (it2.hasNext()) {
                    if (it2.next() == null) {
                        continue;
                    }
                    Logger.log();
                    return;
                }
                return;
            // Kinds 2 and 3 read a flag from the event before the same registry walk.
            case 2:
                FocusEvent event = (FocusEvent) obj;
                booleanValue = event.focused;
                Iterator it3 = fragmentManager.registry.getItems().iterator();
                while (true) {
                    if (!it3.hasNext()) {
                        return;
                    }
                    if (it3.next() != null) {
                        Logger.log();
                        return;
                    }
                }
            default:
                ScrollEvent event2 = (ScrollEvent) obj;
                booleanValue = event2.active;
                Iterator it4 = fragmentManager.registry.getItems().iterator();
                while (true) {
                    if (!it4.hasNext()) {
                        return;
                    }
                    if (it4.next() != null) {
                        Logger.log();
                        return;
                    }
                }
        }
    }
}
