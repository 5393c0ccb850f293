package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * length selects the type created: 0 gives the empty base state, 1 gives ViewSavedState, and any
 * other value gives SavedState.
 */
public final class ParcelableCreator implements Parcelable.ClassLoaderCreator {
    public final byte length;

    public ParcelableCreator(final byte length) {
        super();
        this.length = length;
    }

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final byte length = this.length;
        SuperState superState = null;
        // The two overloads must stay in step. The only difference is that this one reads with a
        // null class loader.
        if (length != 0) {
            if (length != 1) {
                return new SavedState(parcel, (ClassLoader) null);
            }
            return new ViewSavedState(parcel, (ClassLoader) null);
        }
        // The base state may only wrap a null parcelable. A non-null value goes to Preconditions.fail,
        // and superState stays null.
        final Parcelable parcelable = parcel.readParcelable((ClassLoader) null);
        if (parcelable == null) {
            superState = SavedStateBase.EMPTY_STATE;
        }
        else {
            Preconditions.fail("superState must be null");
        }
        return superState;
    }

    @Override
    public final Object createFromParcel(final Parcel parcel, final ClassLoader classLoader) {
        final byte length = this.length;
        if (length != 0) {
            if (length != 1) {
                return new SavedState(parcel, classLoader);
            }
            return new ViewSavedState(parcel, classLoader);
        }
        else {
            final Parcelable parcelable = parcel.readParcelable(classLoader);
            SuperState emptyState = null;
            if (parcelable == null) {
                emptyState = SavedStateBase.EMPTY_STATE;
            }
            else {
                Preconditions.fail("superState must be null");
            }
            return emptyState;
        }
    }

    @Override
    public final Object[] newArray(final int n) {
        final byte length = this.length;
        if (length != 0) {
            if (length != 1) {
                return new SavedState[n];
            }
            return new ViewSavedState[n];
        }
        return new SavedStateBase[n];
    }
}
