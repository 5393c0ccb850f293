// Stand-in for AndroidX appcompat ActionMode: called members only.
package unnamed;

import android.view.MenuInflater;
import android.view.View;

public abstract class ActionModeBase {
    public boolean titleOptional;

    public abstract void finish();

    public abstract View getCustomView();

    /**
     * Typed as MenuAdapter here, while appcompat's ActionMode.getMenu returns a Menu.
     */
    public abstract MenuAdapter getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract CharSequence getSubtitle();

    public abstract CharSequence getTitle();

    public abstract void invalidate();

    public abstract boolean isTitleOptional();

    public abstract void setCustomView(View view);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void setSubtitleRes(int resId);

    public abstract void setTitle(CharSequence title);

    public abstract void setTitleRes(int resId);

    public abstract void setTitleOptional(boolean titleOptional);
}
