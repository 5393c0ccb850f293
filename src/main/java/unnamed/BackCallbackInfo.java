/*
 * Immutable value that pairs a back-press callback with its dispatcher owner, with equality and
 * hashing over both fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class BackCallbackInfo {
    public final ToggleGroup callback;
    public final DispatcherOwner owner;

    public BackCallbackInfo(ToggleGroup callback, DispatcherOwner owner) {
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        // The callback is compared null-tolerantly through Intrinsics.areEqual, but owner.equals
        // is called directly, so owner must be non-null.
        if(other instanceof BackCallbackInfo && Intrinsics.areEqual(this.callback, ((BackCallbackInfo)other).callback) && this.owner.equals(((BackCallbackInfo)other).owner)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // callback.hashCode is called directly, so callback must be non-null here.
        int callbackHash = this.callback.hashCode();
        // The result is callbackHash * 31 + ownerHash, so hashes 2 and 5 give 67.
        return this.owner.hashCode() + callbackHash * 0x1F;
    }

    @Override
    public final String toString() {
        return "OnBackPressedCallbackInfo(callback=" + this.callback + ", owner=" + this.owner + ")";
    }
}
