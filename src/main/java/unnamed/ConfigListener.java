/*
 * Receives platform callbacks for a FragmentManager through a single Consumer. The kind byte picks
 * which value type accept expects: 0 a Configuration, 1 a trim-memory level, 2 a multi-window
 * change, any other value a picture-in-picture change. Every branch walks the owner's registry
 * items, calls Logger.log() on the first non-null item and then returns, so each callback logs at
 * most once. An empty registry, or one holding only nulls, produces no log.
 */
package unnamed;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import java.util.Iterator;
import java.util.function.Consumer;

public final class ConfigListener implements Consumer {
    /**
     * This must match the value passed to accept, because each branch casts the value. A mismatch
     * throws ClassCastException.
     */
    public final byte kind;
    public final FragmentManager owner;

    public ConfigListener(FragmentManager fragmentManager, byte kind) {
        this.kind = kind;
        this.owner = fragmentManager;
    }

    @Override
    public final void accept(Object value) {
        boolean flag;
        byte kind = this.kind;
        FragmentManager fragmentManager = this.owner;
        switch (kind) {
            case 0:
                Configuration configuration = (Configuration) value;
                // The loop stops at the first non-null item, so later items are never visited.
                Iterator configItems = fragmentManager.registry.getItems().iterator();
                while (true) {
                    if (!configItems.hasNext()) {
                        return;
                    }
                    if (configItems.next() != null) {
                        Logger.log();
                        return;
                    }
                }
            case 1:
                // The callback is handled only at TRIM_MEMORY_COMPLETE. Every other level returns
                // without touching the registry.
                if (((Integer) value).intValue() != ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
                    return;
                }
                Iterator trimItems = fragmentManager.registry.getItems().iterator();
                while (trimItems.hasNext()) {
                    // Null items are skipped, so only a non-null item triggers the log.
                    if (trimItems.next() == null) {
                        continue;
                    }
                    Logger.log();
                    return;
                }
                return;
            case 2:
                MultiWindowModeChangedInfo multiWindowInfo = (MultiWindowModeChangedInfo) value;
                flag = multiWindowInfo.inMultiWindowMode;
                Iterator multiWindowItems = fragmentManager.registry.getItems().iterator();
                while (true) {
                    if (!multiWindowItems.hasNext()) {
                        return;
                    }
                    if (multiWindowItems.next() != null) {
                        Logger.log();
                        return;
                    }
                }
            default:
                // Kinds 3 and above, and negative bytes, all land here.
                PictureInPictureModeChangedInfo pictureInPictureInfo = (PictureInPictureModeChangedInfo) value;
                flag = pictureInPictureInfo.inPictureInPictureMode;
                Iterator pictureInPictureItems = fragmentManager.registry.getItems().iterator();
                while (true) {
                    if (!pictureInPictureItems.hasNext()) {
                        return;
                    }
                    if (pictureInPictureItems.next() != null) {
                        Logger.log();
                        return;
                    }
                }
        }
    }
}
