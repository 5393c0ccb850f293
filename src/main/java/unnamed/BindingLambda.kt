/*
 * Collects flow values in one of two ways, chosen by kind. Kind 0 maps each InGameSetting to its
 * reverseLandscape flag and passes it to the collector held in holder. Any other kind treats
 * holder as a ParentScreen and each value as a Quintuple from a combine(). It then rebuilds the
 * whole parent screen from scratch on every emission: folder and access status, index status, game
 * rows, errors, setting switches, voice status and pin controls. Every field is overwritten or its
 * layout is cleared first, so each emission fully replaces what the previous one showed.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import kotlinx.coroutines.flow.FlowCollector
import vn.eldevan.kidsgamesplayer.R

/**
 * kind 0 — forwards the reverseLandscape flag of each InGameSetting to the downstream collector.
 * other kinds — renders the settings screen into the ParentScreen.
 */
class BindingLambda(
    val holder: Any,
    val kind: Byte,
) : FlowCollector<Any?> {

    /**
     * Both branches cast without checks, so a holder or value that does not match kind fails with
     * ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0.toByte() -> {
                (holder as FlowCollector<Any?>).emit((value as InGameSetting).reverseLandscape)
            }
            else -> {
                // The five values of the combine() feed the sections below; the views come from
                // the holder.
                value as Quintuple
                val viewHolder = holder as ParentScreen
                val errorsLayout: ViewGroup = viewHolder.errorsLayout
                val foldersLayout: ViewGroup = viewHolder.foldersLayout
                val accessStatus: TextView = viewHolder.accessStatus
                val ctx: Context = viewHolder.ctx
                val controller = viewHolder.state
                val snapshot = value.first as CatalogSnapshot
                val settings = value.third as InGameSetting
                val screen = viewHolder.screen
                val pinState = value.fourth as PinStatus
                // Only PINNED and LOCKED count as pinned. Every other state, REQUESTING included,
                // leaves the security, folder and voice buttons enabled.
                val pinned = pinState == PinStatus.PINNED || pinState == PinStatus.LOCKED
                val tree: String? = snapshot.folderUri
                val errors: List<ErrorEntry> = snapshot.errors
                val dispositions: List<GameRecord> = snapshot.games
                val folderStatus: TextView = viewHolder.folderStatus
                val folderText = if (tree == null) {
                    ctx.getString(R.string.parent_folder_none)
                } else {
                    // Shows the part of the tree document id after the volume prefix, or the raw uri if it can't be read
                    val folderName = runCatching {
                        val documentId = DocumentsContract.getTreeDocumentId(Uri.parse(tree))
                        // For an id of "primary:Games", this gives "Games". An id of "primary:"
                        // has nothing after the colon and falls back to the whole id. An id with
                        // no colon is returned unchanged.
                        documentId.substringAfter(':').ifEmpty { documentId }
                    }.getOrDefault(tree)
                    ctx.getString(R.string.parent_folder_name, folderName)
                }
                folderStatus.setText(folderText)
                val storage = controller.accessPolicy
                // A missing tree means nothing was picked. A present tree that accessPolicy no
                // longer allows is shown as lost rather than hidden.
                val access = if (tree == null) FolderAccess.NONE_SELECTED else if (storage.allows(Uri.parse(tree))) FolderAccess.GRANTED else FolderAccess.LOST
                // The branches are keyed by ordinal, so reordering the FolderAccess constants
                // would swap which text and colour appear.
                when (access.ordinal) {
                    0 -> accessStatus.setVisibility(View.GONE)
                    1 -> {
                        accessStatus.setVisibility(View.VISIBLE)
                        accessStatus.setText(R.string.parent_folder_access_ok)
                        accessStatus.setTextColor(ctx.getColor(R.color.parent_ok))
                    }
                    2 -> {
                        accessStatus.setVisibility(View.VISIBLE)
                        accessStatus.setText(R.string.parent_folder_access_lost)
                        accessStatus.setTextColor(ctx.getColor(R.color.parent_warning))
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                val scanStatus = value.second as ScanStatus
                // While a scan runs, the running text is shown. Otherwise a finished scan shows a
                // relative time, such as a few minutes ago, plus its summary or an empty string if
                // there is none. If finishedAt is null, the label is blank.
                viewHolder.indexStatus.setText(if (scanStatus.running) ctx.getString(R.string.parent_index_running) else (scanStatus.finishedAt?.let { ctx.getString(R.string.parent_index_done, DateUtils.getRelativeTimeSpanString(it, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS), scanStatus.summary ?: "") } ?: ""))
                viewHolder.securityButton.setEnabled(!pinned)
                viewHolder.folderBtn.setEnabled(!pinned)
                viewHolder.pinnedNotice.setVisibility(if (pinned) View.VISIBLE else View.GONE)
                // Clearing first keeps repeated emissions from stacking duplicate rows.
                foldersLayout.removeAllViews()
                // With no games, only the placeholder label is added, because the loop below then
                // runs zero times.
                if (dispositions.isEmpty()) {
                    val noFolders = ctx.getString(R.string.parent_games_none)
                    foldersLayout.addView(ParentScreen.createLabel(viewHolder, noFolders, 6))
                }
                // A game is flagged when it has a source directory and is not hidden. Collecting
                // the ids into a set makes each per-row check a lookup instead of a list scan.
                val flagged = dispositions.filter { it.sourceDirectoryUri != null && !it.hidden }
                val flaggedIds: Set<Any?> = flagged.map { it.id }.toSet()
                // Rows are ordered by the first SortSelector key, and the second key only breaks
                // ties.
                for (disposition in dispositions.sortedWith(compareBy<GameRecord>(SortSelector(8.toByte()), SortSelector(9.toByte())))) {
                    val isFlagged = flaggedIds.contains(disposition.id)
                    val row = LinearLayout(ctx)
                    row.setOrientation(LinearLayout.HORIZONTAL)
                    // Converts 8dp to pixels with truncation; for example, density 2.75 gives 22px
                    // above and below.
                    row.setPadding(0, (ctx.getResources().displayMetrics.density * 8.0f).toInt(), 0, (ctx.getResources().displayMetrics.density * 8.0f).toInt())
                    val textCol = LinearLayout(ctx)
                    textCol.setOrientation(LinearLayout.VERTICAL)
                    val nameView = TextView(ctx)
                    nameView.setText(disposition.title)
                    nameView.setTextSize(17.0f)
                    nameView.setTextColor(ctx.getColor(R.color.parent_text))
                    nameView.paint.setFakeBoldText(true)
                    val info = mutableListOf<String>()
                    disposition.versionLabel?.let { info.add(ctx.getString(R.string.parent_game_version, it)) }
                    val validationText = if (disposition.validationLevel == ValidationLevel.VERIFIED) ctx.getString(R.string.parent_game_verified) else ctx.getString(R.string.parent_game_basic)
                    info.add(validationText)
                    // Labels are keyed by ordinal, so a sixth state or reordered constants would
                    // throw or show the wrong label.
                    val categoryText = when (disposition.sourceState.ordinal) {
                        0 -> ctx.getString(R.string.parent_game_state_0)
                        1 -> ctx.getString(R.string.parent_game_state_1)
                        2 -> ctx.getString(R.string.parent_game_state_2)
                        3 -> ctx.getString(R.string.parent_game_state_3)
                        4 -> ctx.getString(R.string.parent_game_state_4)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    info.add(categoryText)
                    if (disposition.hidden) {
                        info.add(ctx.getString(R.string.parent_game_hidden))
                    }
                    if (isFlagged) {
                        info.add(ctx.getString(R.string.parent_game_flagged))
                    }
                    if (disposition.sourceDirectoryUri == null) {
                        info.add(ctx.getString(R.string.parent_game_no_source))
                    }
                    // The parts are joined with middle dots. For example, three entries a, b and c
                    // give "a · b · c". Hidden, flagged and no-source tags appear only when they
                    // apply.
                    val infoView = ParentScreen.createLabel(viewHolder, info.joinToString(" · "), 4)
                    textCol.addView(nameView)
                    textCol.addView(infoView)
                    // A third line is added only for games whose lastErrorCode is non-null.
                    disposition.lastErrorCode?.let { textCol.addView(viewHolder.createText(Continuations.formatMessage(ctx, it), true, true)) }
                    // Zero width with weight 1 lets the text column take whatever width the two
                    // wrap-content buttons leave.
                    row.addView(textCol, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f))
                    // Inflating against row without attaching resolves the button's layout
                    // attributes for a LinearLayout parent. The button is added explicitly below
                    // with its own params.
                    val hideBtn = LayoutInflater.from(ctx).inflate(R.layout.parent_game_button, row, false) as Button
                    // The label toggles with the hidden flag, while both buttons pass the same
                    // disposition to ActionClickListener with a different kind.
                    hideBtn.setText(if (disposition.hidden) R.string.parent_game_show else R.string.parent_game_hide)
                    hideBtn.setOnClickListener(ActionClickListener(viewHolder, disposition, 0.toByte()))
                    val resetBtn = LayoutInflater.from(ctx).inflate(R.layout.parent_game_button, row, false) as Button
                    resetBtn.setText(R.string.parent_game_reset)
                    resetBtn.setOnClickListener(ActionClickListener(viewHolder, disposition, 1.toByte()))
                    row.addView(hideBtn, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    row.addView(resetBtn, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).also { it.marginStart = (ctx.getResources().displayMetrics.density * 8.0f).toInt() })
                    foldersLayout.addView(row)
                }
                errorsLayout.removeAllViews()
                // The header is hidden when there are no errors, so an empty list leaves no stray
                // heading.
                viewHolder.errorsHeader.setVisibility(if (errors.isEmpty()) View.GONE else View.VISIBLE)
                for (error in errors) {
                    // Only a leading "builtin:" is stripped. Sources without it are shown as they
                    // are.
                    val name = error.source.removePrefix("builtin:")
                    val message = Continuations.formatMessage(ctx, error.message)
                    // The detail is passed through StringUtil.truncate with a limit of 100 before
                    // being put in parentheses.
                    val detail = StringUtil.truncate(100, error.detail)
                    errorsLayout.addView(ParentScreen.createLabel(viewHolder, "• " + name + " — " + message + " (" + detail + ")", 4))
                }
                // suppressed is true only while the boxes are set from settings, which marks these
                // changes as coming from state rather than the user.
                viewHolder.suppressed = true
                viewHolder.soundSwitch.setChecked(settings.soundEnabled)
                viewHolder.landscapeSwitch.setChecked(settings.reverseLandscape)
                viewHolder.speechSwitch.setChecked(settings.speechEnabled)
                viewHolder.suppressed = false
                val voice = value.fifth as ReadingState
                val voiceStatus: TextView = viewHolder.voiceStatus
                val voices: List<VoiceOption> = voice.voices
                val engineState = voice.engineState
                val selectedVoice = voices.firstOrNull { it.isSelected() }
                // Engine state is checked first, so a selected voice is not reported while the
                // engine is initializing or unavailable.
                val voiceLine = when {
                    engineState == ServiceState.INITIALIZING -> ctx.getString(R.string.speech_engine_initializing) to R.color.parent_text
                    engineState == ServiceState.UNAVAILABLE -> ctx.getString(R.string.speech_engine_unavailable) to R.color.parent_warning
                    selectedVoice != null -> ctx.getString(R.string.speech_voice_selected, selectedVoice.name) to R.color.parent_ok
                    else -> ctx.getString(R.string.speech_no_voice) to R.color.parent_warning
                }
                val text = voiceLine.first
                val color = voiceLine.second
                voiceStatus.setText(text)
                voiceStatus.setTextColor(ctx.getColor(color))
                // The count is shown only when the engine is READY. The plural form follows
                // voices.size, and a missing engine name is shown as "?".
                val voiceCountText = if (engineState == ServiceState.READY) ctx.getResources().getQuantityString(R.plurals.speech_voice_count, voices.size, voice.engineName ?: "?", Integer.valueOf(voices.size)) else ctx.getString(R.string.speech_voice_count_not_ready)
                viewHolder.voiceCount.setText(voiceCountText)
                viewHolder.voiceBtn.setEnabled(!pinned)
                val pinStatusRes = SummaryText.pinningText(pinState)
                viewHolder.pinStatus.setText(pinStatusRes)
                // Pinning is blocked while already pinned and while a request is pending. Unpin is
                // enabled exactly when pinned is true.
                viewHolder.pinBtn.setEnabled(!pinned && pinState != PinStatus.REQUESTING)
                viewHolder.unpinButton.setEnabled(pinned)
                // The summary is recomputed from the controller and the current screen status on
                // every emission.
                viewHolder.summaryView.setText(SummaryText.describe(ctx, controller, screen.status()))
            }
        }
    }
}
