// Stand-in for AndroidX lifecycle ReportFragment: called members only.
package unnamed;

import android.app.Fragment;

public class AppFlags extends Fragment {
    public Object listener;
}
