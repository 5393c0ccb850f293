// Stand-in for AndroidX fragment saved state parcel: only its class is named.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class SavedParcel implements Parcelable {
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }
}
