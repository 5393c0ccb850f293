// Stand-in for AndroidX appcompat AlertController: RecycleListView, named by its binary name as AlertDialogController imports it.
package androidx.appcompat.app;

import android.content.Context;
import android.widget.ListView;

public class AlertController$RecycleListView extends ListView {
    public AlertController$RecycleListView(Context context) {
        super(context);
    }
}
