package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator picked by kind: 1 makes CheckedSavedState, any other value makes ListParcel.
 */
public final class CreatorFactory implements Parcelable.Creator {
    public final byte kind;

    public CreatorFactory(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return kind == 1 ? new CheckedSavedState(parcel) : new ListParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return kind == 1 ? new CheckedSavedState[size] : new ListParcel[size];
    }
}
