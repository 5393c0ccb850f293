// Stand-in for AndroidX fragment FragmentState: an item of a ListParcel.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelItem implements Parcelable {
    public static final Parcelable.Creator<ParcelItem> CREATOR = new Parcelable.Creator<ParcelItem>() {
        // Reads nothing from the parcel, unlike FragmentState, which restores its saved fields.
        public ParcelItem createFromParcel(Parcel source) {
            return new ParcelItem();
        }

        public ParcelItem[] newArray(int size) {
            return new ParcelItem[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }
}
