/*
 * Base Parcelable that carries an enclosing saved state. EMPTY_STATE marks the absence of one. A
 * null read from a parcel becomes EMPTY_STATE, and passing EMPTY_STATE to the Parcelable
 * constructor stores null, so absence survives a write and read.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class SavedStateBase implements Parcelable {
    public static final EmptySavedState EMPTY_STATE = new EmptySavedState();
    public static final Parcelable.Creator<SavedStateBase> CREATOR = new ParcelableCreator((byte) 0);
    public final Parcelable superState;

    public SavedStateBase() {
        this.superState = null;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.superState, flags);
    }

    public SavedStateBase(Parcel parcel, ClassLoader classLoader) {
        Parcelable read = parcel.readParcelable(classLoader);
        this.superState = read == null ? EMPTY_STATE : read;
    }

    public SavedStateBase(Parcelable superState) {
        if (superState != null) {
            this.superState = superState == EMPTY_STATE ? null : superState;
            return;
        }
        // null is rejected here; EMPTY_STATE is the value that maps to no enclosing state.
        Logger.illegalArgument("superState must not be null");
        throw null;
    }
}
