/*
 * Saved view state that adds one checked flag, written as a single byte after the parent state;
 * the Parcel constructor must read in the same order that writeToParcel writes.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/** View saved state carrying a checked flag. */
public final class CheckedSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<CheckedSavedState> CREATOR = new CreatorFactory((byte) 1);

    public boolean checked;

    public CheckedSavedState(Parcelable source) {
        super(source);
    }

    public CheckedSavedState(Parcel in) {
        super(in);
        // Any nonzero byte reads back as true.
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeByte((byte) (checked ? 1 : 0));
    }
}
