/*
 * Parcelable view state that adds an index and an expanded flag to the base saved state.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedState extends SavedStateBase {
    public static final Parcelable.Creator<SavedState> CREATOR = new ParcelableCreator((byte) 2);
    public int index;
    public boolean expanded;

    public SavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        this.index = parcel.readInt();
        // Fields are read in the same order writeToParcel writes them, after the superclass data,
        // and the flag travels as an int where any nonzero value means true.
        this.expanded = parcel.readInt() != 0;
    }

    public SavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.index);
        // The flag is written as 1 or 0 so the parcel constructor can read it back.
        parcel.writeInt(this.expanded ? 1 : 0);
    }
}
