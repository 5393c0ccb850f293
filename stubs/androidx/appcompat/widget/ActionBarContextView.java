// Stand-in for AndroidX appcompat ActionBarContextView: the members an action mode calls.
package androidx.appcompat.widget;

import android.view.View;

import unnamed.ExpandableMenuState;

public class ActionBarContextView {
    public Object closeButton;
    public ExpandableMenuState actionMenuPresenter;
    public boolean titleOptional;
    private CharSequence title;
    private CharSequence subtitle;

    /**
     * Does nothing here, while appcompat's killMode removes all child views and drops the menu
     * presenter.
     */
    public void killMode() {
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    public void setCustomView(View view) {
    }

    public void setTitleOptional(boolean titleOptional) {
        this.titleOptional = titleOptional;
    }
}
