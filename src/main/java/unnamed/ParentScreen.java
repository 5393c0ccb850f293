/*
 * Builds the parent screen from parent_screen, finds its status texts, lists, switches and
 * buttons, and wires each control to a listener that receives this screen. The constructor maps
 * button order to ParentMenuClickListener kinds and switches to SwitchCheckListener modes. The
 * renderer then fills the public views. The suppressed flag lets the switches be set from state
 * without their listeners posting events. createText and createLabel build the lines placed in the
 * folder and error lists.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import vn.eldevan.kidsgamesplayer.MainActivity;
import vn.eldevan.kidsgamesplayer.R;

/**
 * The parent screen: its views, rendered by BindingLambda (SessionCoroutine mode 2), and its
 * controls (ParentMenuClickListener kinds 0-9, SwitchCheckListener modes 0-2).
 */
public final class ParentScreen {
    public final View view;
    public Job loadJob;
    public final CoroutineScope scope;
    public final ArrayList<Object> backStack = new ArrayList<>();
    public final MainActivity activity;
    public final CatalogRebuilder graph;
    public final CatalogRebuilder state;
    public final CatalogRebuilder controller;
    public final CatalogRebuilder reportData;
    public final LockTaskMonitor pinning;
    public final LockTaskMonitor screen;
    public final LockTaskMonitor reportSource;
    public final Context ctx;
    public final Context reportInfo;
    /** True while the switches are set from state, so their listeners post nothing. */
    public boolean suppressed;

    public final TextView folderStatus;
    public final TextView accessStatus;
    public final TextView indexStatus;
    public final View pinnedNotice;
    public final LinearLayout foldersLayout;
    public final TextView errorsHeader;
    public final LinearLayout errorsLayout;
    public final TextView voiceStatus;
    public final TextView voiceCount;
    public final TextView pinStatus;
    public final TextView summaryView;
    /** Sound switch. */
    public final CompoundButton soundSwitch;
    /** Reverse landscape switch. */
    public final CompoundButton landscapeSwitch;
    /** In-game speech switch. */
    public final CompoundButton speechSwitch;
    public final Button close;
    public final Button copyReport;
    public final Button testVoice;
    public final Button voiceBtn;
    public final Button folderBtn;
    public final Button rescan;
    public final Button pinBtn;
    public final Button unpinButton;
    public final Button changePin;
    public final Button securityButton;

    public ParentScreen(LayoutInflater inflater, ViewGroup parent, CatalogRebuilder graph, CoroutineScope scope,
                      LockTaskMonitor pinning, MainActivity activity) {
        // attachToRoot is false, so the caller adds the view to its parent; parent still supplies
        // the layout params.
        this.view = inflater.inflate(R.layout.parent_screen, parent, false);
        this.scope = scope;
        this.activity = activity;
        // These names are aliases: all four fields point to one CatalogRebuilder, the next three
        // to one LockTaskMonitor, and ctx and reportInfo to the activity.
        this.graph = this.state = this.controller = this.reportData = graph;
        this.pinning = this.screen = this.reportSource = pinning;
        this.ctx = this.reportInfo = activity;
        // Each id must exist in parent_screen. A missing button id gives a null that fails with a
        // NullPointerException when its listener is set below.
        folderStatus = view.findViewById(R.id.parent_folder_status);
        accessStatus = view.findViewById(R.id.parent_access_status);
        indexStatus = view.findViewById(R.id.parent_index_status);
        pinnedNotice = view.findViewById(R.id.parent_pinned_notice);
        foldersLayout = view.findViewById(R.id.parent_games);
        errorsHeader = view.findViewById(R.id.parent_errors_header);
        errorsLayout = view.findViewById(R.id.parent_errors);
        voiceStatus = view.findViewById(R.id.parent_voice_status);
        voiceCount = view.findViewById(R.id.parent_voice_count);
        pinStatus = view.findViewById(R.id.parent_pin_status);
        summaryView = view.findViewById(R.id.parent_summary);
        soundSwitch = view.findViewById(R.id.parent_sound_switch);
        landscapeSwitch = view.findViewById(R.id.parent_landscape_switch);
        speechSwitch = view.findViewById(R.id.parent_speech_switch);
        close = view.findViewById(R.id.parent_close);
        copyReport = view.findViewById(R.id.parent_copy_report);
        testVoice = view.findViewById(R.id.parent_test_voice);
        voiceBtn = view.findViewById(R.id.parent_voice_settings);
        folderBtn = view.findViewById(R.id.parent_folder_button);
        rescan = view.findViewById(R.id.parent_rescan);
        pinBtn = view.findViewById(R.id.parent_pin_button);
        unpinButton = view.findViewById(R.id.parent_unpin_button);
        changePin = view.findViewById(R.id.parent_change_pin);
        securityButton = view.findViewById(R.id.parent_security_button);

        // A button's index in this array becomes its listener kind: close 0, copyReport 1,
        // testVoice 2, voiceBtn 3, folderBtn 4, rescan 5, pinBtn 6, unpinButton 7, changePin 8,
        // securityButton 9. Reordering the array changes which action each button runs.
        Button[] buttons = {close, copyReport, testVoice, voiceBtn, folderBtn, rescan, pinBtn, unpinButton, changePin, securityButton};
        for (int kind = 0; kind < buttons.length; kind++) {
            // Each button gets its own listener instance carrying its kind byte.
            buttons[kind].setOnClickListener(new ParentMenuClickListener(this, (byte) kind));
        }
        // Mode 1 posts SwitchEvent kind 0 (sound), mode 2 kind 1 (reverse landscape), mode 0 kind 2 (speech).
        soundSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this, (byte) 1));
        landscapeSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this, (byte) 2));
        speechSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this, (byte) 0));
    }

    /** A list line: small grey info text, or red error text. */
    public final TextView createText(String text, boolean small, boolean error) {
        TextView tv = new TextView(ctx);
        tv.setText(text);
        // setTextSize(float) uses sp units, so the lines scale with the user's font size.
        tv.setTextSize(small ? 13.0f : 15.0f);
        // The colour is read from resources on each call, so it follows the current theme's
        // resource values.
        tv.setTextColor(ctx.getColor(error ? R.color.parent_warning : R.color.parent_text));
        return tv;
    }

    /** createText with defaults: mask bit 2 leaves {@code small} false (else true), bit 4 leaves {@code error} false. */
    public static TextView createLabel(ParentScreen holder, String text, int mask) {
        // The error argument is passed as false for every mask. For example, mask 0 gives a 13sp
        // grey line and mask 2 gives a 15sp grey line.
        return holder.createText(text, (mask & 2) == 0, false);
    }
}
