/*
 * Wraps an accessibility action object together with its integer id, and builds an
 * AccessibilityAction from the id when no object is given. The static initializer creates one
 * wrapper per action. Legacy actions pass only an int id. Newer actions pass the platform
 * constant, but only when SDK_INT is high enough; otherwise they pass null and fall back to the
 * id-only form. Six scroll wrappers are kept in static fields. Equality and hashing depend on the
 * wrapped action alone, while toString names the wrapper from its id or label.
 */
package unnamed;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityActionCompat {
    /**
     * The wrapped platform action, never null once constructed: it is either the object passed in
     * or an AccessibilityAction built from actionId with no label.
     */
    public final Object action;
    /**
     * The integer id used by toString to look up a name; it plays no part in equals or hashCode.
     */
    public final int actionId;
    /**
     * Only these six wrappers are kept in fields; the other instances built in the static block
     * are constructed without being stored.
     */
    public static final AccessibilityActionCompat SCROLL_FORWARD;
    public static final AccessibilityActionCompat SCROLL_BACKWARD;
    public static final AccessibilityActionCompat SCROLL_TO_POSITION;
    public static final AccessibilityActionCompat SCROLL_UP;
    public static final AccessibilityActionCompat SCROLL_DOWN;
    public static final AccessibilityActionCompat SCROLL_IN_DIRECTION;

    // Static initializer block
    static {
        // Legacy actions have only integer ids, so null is passed and the constructor builds
        // AccessibilityAction(id, null) for each one.
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_FOCUS, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_CLEAR_FOCUS, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_SELECT, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_CLEAR_SELECTION, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_CLICK, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_LONG_CLICK, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_NEXT_AT_MOVEMENT_GRANULARITY, MovementGranularityArguments.class);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_PREVIOUS_AT_MOVEMENT_GRANULARITY, MovementGranularityArguments.class);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_NEXT_HTML_ELEMENT, HtmlNavigationArguments.class);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_PREVIOUS_HTML_ELEMENT, HtmlNavigationArguments.class);
        SCROLL_FORWARD = new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null);
        SCROLL_BACKWARD = new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_COPY, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_PASTE, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_CUT, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_SET_SELECTION, SetTextArguments.class);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_EXPAND, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_COLLAPSE, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_DISMISS, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_SET_TEXT, SetSelectionArguments.class);
        // From here on, the platform's predefined AccessibilityAction constants are passed
        // directly, each paired with its android.R.id value.
        new AccessibilityActionCompat(
                AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN,
                android.R.id.accessibilityActionShowOnScreen, null);
        SCROLL_TO_POSITION = new AccessibilityActionCompat(
                AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION,
                android.R.id.accessibilityActionScrollToPosition, ScrollToPositionArguments.class);
        SCROLL_UP = new AccessibilityActionCompat(
                AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP,
                android.R.id.accessibilityActionScrollUp, null);
        new AccessibilityActionCompat(
                AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT,
                android.R.id.accessibilityActionScrollLeft, null);
        SCROLL_DOWN = new AccessibilityActionCompat(
                AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN,
                android.R.id.accessibilityActionScrollDown, null);
        new AccessibilityActionCompat(
                AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT,
                android.R.id.accessibilityActionScrollRight, null);
        // Constants absent on older releases are replaced by null behind an SDK_INT check. On SDK
        // 28, for example, PAGE_UP gets null, and the constructor builds a label-less action from
        // android.R.id.accessibilityActionPageUp.
        new AccessibilityActionCompat(
                Build.VERSION.SDK_INT >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP : null,
                android.R.id.accessibilityActionPageUp, null);
        new AccessibilityActionCompat(
                Build.VERSION.SDK_INT >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN : null,
                android.R.id.accessibilityActionPageDown, null);
        new AccessibilityActionCompat(
                Build.VERSION.SDK_INT >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT : null,
                android.R.id.accessibilityActionPageLeft, null);
        new AccessibilityActionCompat(
                Build.VERSION.SDK_INT >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT : null,
                android.R.id.accessibilityActionPageRight, null);
        new AccessibilityActionCompat(
                AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK,
                android.R.id.accessibilityActionContextClick, null);
        new AccessibilityActionCompat(
                AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS,
                android.R.id.accessibilityActionSetProgress, SetProgressArguments.class);
        new AccessibilityActionCompat(
                AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW,
                android.R.id.accessibilityActionMoveWindow, ContextBase.class);
        new AccessibilityActionCompat(
                Build.VERSION.SDK_INT >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP : null,
                android.R.id.accessibilityActionShowTooltip, null);
        new AccessibilityActionCompat(
                Build.VERSION.SDK_INT >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP : null,
                android.R.id.accessibilityActionHideTooltip, null);
        new AccessibilityActionCompat(
                Build.VERSION.SDK_INT >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD : null,
                android.R.id.accessibilityActionPressAndHold, null);
        new AccessibilityActionCompat(
                Build.VERSION.SDK_INT >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER : null,
                android.R.id.accessibilityActionImeEnter, null);
        new AccessibilityActionCompat(
                Build.VERSION.SDK_INT >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START : null,
                android.R.id.accessibilityActionDragStart, null);
        new AccessibilityActionCompat(
                Build.VERSION.SDK_INT >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP : null,
                android.R.id.accessibilityActionDragDrop, null);
        new AccessibilityActionCompat(
                Build.VERSION.SDK_INT >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL : null,
                android.R.id.accessibilityActionDragCancel, null);
        new AccessibilityActionCompat(
                Build.VERSION.SDK_INT >= 33 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS : null,
                android.R.id.accessibilityActionShowTextSuggestions, null);
        // ScrollInDirectionHelper.create() is called only from SDK 34 on; below that, this wrapper
        // holds an id-only action.
        SCROLL_IN_DIRECTION = new AccessibilityActionCompat(
                Build.VERSION.SDK_INT >= 34 ? ScrollInDirectionHelper.create() : null,
                android.R.id.accessibilityActionScrollInDirection, null);
        int level = VersionHelper.level;
        int fullSdkVersion;
        // Full SDK version (major * 100000 + minor); SDK_INT_FULL exists only from 36 on
        if (Build.VERSION.SDK_INT < 36) {
            // Example: SDK 35 gives 3,500,000, which is below the 3,600,001 threshold checked in
            // the next construction, so that action falls back to the id-only form.
            fullSdkVersion = Build.VERSION.SDK_INT * 100000;
        } else {
            fullSdkVersion = VersionHelper.SDK_INT_FULL;
        }
        // The platform constant is passed only when the combined version reaches 3,600,001, i.e.
        // major 36 with a nonzero minor part, or any later major; otherwise null is passed and the
        // constructor builds an action from the id.
        new AccessibilityActionCompat(
                fullSdkVersion >= 3600001 ? VersionHelper.ACTION_SET_EXTENDED_SELECTION : null,
                16908383, null);
    }

    /**
     * Stores actionId as given and replaces a null action with a new AccessibilityAction(actionId,
     * null), so later code can rely on action being set.
     */
    public AccessibilityActionCompat(Object action, int actionId, Class<?> argumentsClass) {
        this.actionId = actionId;
        if (action == null) {
            this.action = new AccessibilityNodeInfo.AccessibilityAction(actionId, null);
        } else {
            this.action = action;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (!(other instanceof AccessibilityActionCompat)) {
            return false;
        }
        // Only the wrapped actions are compared, so two wrappers with different actionId values
        // but equal actions count as equal.
        Object otherAction = ((AccessibilityActionCompat) other).action;
        return action == null
                ? (otherAction == null)
                : action.equals(otherAction);
    }

    @Override
    public final int hashCode() {
        // Hashes only the wrapped action, which keeps hashCode consistent with equals.
        return action != null ? action.hashCode() : 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AccessibilityActionCompat: ");
        // The name comes from the id. When the lookup yields "ACTION_UNKNOWN" and the action has a
        // label, the label text replaces it; the cast to AccessibilityAction runs only on that
        // path. An id-only action built with a null label therefore still prints "ACTION_UNKNOWN".
        String actionName = ActionNames.nameOf(actionId);
        if (actionName.equals("ACTION_UNKNOWN")
                && ((AccessibilityNodeInfo.AccessibilityAction) action).getLabel() != null) {
            actionName = ((AccessibilityNodeInfo.AccessibilityAction) action).getLabel().toString();
        }
        sb.append(actionName);
        return sb.toString();
    }
}
