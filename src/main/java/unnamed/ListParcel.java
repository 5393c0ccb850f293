/*
 * Parcelable pair of lists: a string list of names and a typed list of ParcelItem entries.
 * writeToParcel writes names and then items, the order the Parcel constructor reads them back, so
 * reordering either side breaks unparcelling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ListParcel implements Parcelable {
    public static final Parcelable.Creator<ListParcel> CREATOR = new CreatorFactory((byte) 3);

    public final ArrayList names;
    public final ArrayList items;

    public ListParcel(Parcel parcel) {
        names = parcel.createStringArrayList();
        items = parcel.createTypedArrayList(ParcelItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(names);
        dest.writeTypedList(items);
    }
}
