/*
 * Layout-inflater hook that intercepts two tags. The FragmentHostView class name builds a host
 * view bound to the fragment manager. "fragment" reads class, id and tag from the attributes,
 * checks that the class loads as a Fragment and validates how the fragment is identified. Any
 * other tag returns null, so the inflater falls back to its default view creation.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

public final class FragmentInflaterFactory implements LayoutInflater.Factory2 {
    public final FragmentManager fragmentManager;

    public FragmentInflaterFactory(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final View onCreateView(String name, Context context, AttributeSet attrs) {
        // The parentless variant forwards a null parent, which makes parentId 0 below.
        return onCreateView(null, name, context, attrs);
    }

    @Override
    public final View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (FragmentHostView.class.getName().equals(name)) {
            return new FragmentHostView(context, attrs, this.fragmentManager);
        }
        if ("fragment".equals(name)) {
            // The plain "class" attribute wins, and the styled value at index 0 is read only when
            // it is absent.
            String classAttribute = attrs.getAttributeValue(null, "class");
            TypedArray attributes = context.obtainStyledAttributes(attrs, FragmentAttrs.FRAGMENT);
            if (classAttribute == null) {
                classAttribute = attributes.getString(0);
            }
            int id = attributes.getResourceId(1, -1);
            String tag = attributes.getString(2);
            // Recycled once id and tag are read; the array must not be touched afterwards.
            attributes.recycle();
            if (classAttribute != null) {
                boolean isFragmentClass;
                ClassLoader classLoader = context.getClassLoader();
                try {
                    // A class that fails to load counts as not a fragment, so the tag yields null
                    // instead of throwing.
                    isFragmentClass = Fragment.class.isAssignableFrom(FragmentCreator.loadClass(classLoader, classAttribute));
                } catch (ClassNotFoundException e) {
                    isFragmentClass = false;
                }
                if (isFragmentClass) {
                    int parentId = parent != null ? parent.getId() : 0;
                    // At least one way to identify the fragment is required, e.g. id -1, no tag
                    // and parent id -1 throws.
                    if (parentId == -1 && id == -1 && tag == null) {
                        throw new IllegalArgumentException(attrs.getPositionDescription() + ": Must specify unique android:id, android:tag, or have a parent with an id for " + classAttribute);
                    }
                    if (id != -1) {
                        this.fragmentManager.lookupFragment();
                    }
                    if (tag != null) {
                        AppStateHolder fragmentStore = this.fragmentManager.fragmentStore;
                        // The stored list is walked from the end, and the first non-null element
                        // reports and stops inflation with null.
                        for (int i = ((ArrayList) fragmentStore.store).size() - 1; i >= 0; i--) {
                            Object f = ((ArrayList) fragmentStore.store).get(i);
                            if (f != null) {
                                Logger.report();
                                return null;
                            }
                        }
                        // Any non-null value in the active-state map also reports and ends
                        // inflation with null.
                        for (Object activeState : ((HashMap) fragmentStore.lock).values()) {
                            if (activeState != null) {
                                Logger.report();
                                return null;
                            }
                        }
                    }
                    if (parentId != -1) {
                        this.fragmentManager.lookupFragment();
                    }
                    FragmentCreator fragmentCreator = this.fragmentManager.fragmentCreator;
                    fragmentCreator.instantiate(classAttribute);
                    throw new NullPointerException();
                }
            }
            return null;
        }
        return null;
    }
}
