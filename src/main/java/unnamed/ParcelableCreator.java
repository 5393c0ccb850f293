/*
 * Creates saved-state objects from a Parcel for three types. Both createFromParcel forms dispatch
 * on kind in the same way; they differ only in passing a null class loader or the caller's. For
 * the base kind, one nested parcelable is read, and a null maps to the shared
 * SavedStateBase.EMPTY_STATE. newArray returns an array of the type that matches kind.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * kind selects the type created: 0 gives the empty base state, 1 gives ViewSavedState, and any
 * other value gives SavedState.
 */
public final class ParcelableCreator implements Parcelable.ClassLoaderCreator {
    public final byte kind;

    public ParcelableCreator(final byte kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        SuperState superState = null;
        if (kind != 0) {
            if (kind != 1) {
                // The subclasses read their own fields from the parcel; this loaderless form hands
                // them a null class loader.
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
        if (kind != 0) {
            if (kind != 1) {
                return new SavedState(parcel, classLoader);
            }
            return new ViewSavedState(parcel, classLoader);
        }
        else {
            // Reads the nested parcelable with the caller's loader and applies the same null-only
            // rule as the loaderless form.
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
        if (kind != 0) {
            if (kind != 1) {
                return new SavedState[n];
            }
            return new ViewSavedState[n];
        }
        // Returns n null elements; kind 0 uses SavedStateBase as the component type.
        return new SavedStateBase[n];
    }
}
