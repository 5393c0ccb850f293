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

/**
 * kind 0 — forwards the notify flag of each PanelState to the downstream collector.
 * other kinds — renders the settings screen into the ViewHolder.
 */
class BindingLambda(
    val holder: Any,
    val kind: Byte,
) : FlowCollector<Any?> {

    /**
     * The kind byte picks the behaviour once per instance, and every emitted value goes through
     * the same branch.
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
                val vb = holder as ViewHolder
                val errorsLayout2: ViewGroup = vb.errorsLayout
                val foldersLayout2: ViewGroup = vb.foldersLayout
                val accessStatus: TextView = vb.accessStatus
                val ctx: Context = vb.ctx
                val controller = vb.state
                // One snapshot feeds every section, so the folder, error and game lists all come
                // from the same state.
                val appState = value.first as CatalogSnapshot
                val panelState = value.third as InGameSetting
                val screen = vb.screen
                val pinState = value.fourth as PinState
                // LOCKED counts as pinned too, so the calibration, folder and voice buttons are
                // disabled in either state.
                val pinned = pinState == PinState.PINNED || pinState == PinState.LOCKED
                val tree: String? = appState.folderUri
                val errors: List<ErrorEntry> = appState.errors
                val dispositions: List<GameDisposition> = appState.games
                val folderStatus: TextView = vb.folderStatus
                val str2 = if (tree == null) {
                    ctx.getString(2131624013)
                } else {
                    // Shows the part of the tree document id after the volume prefix, or the raw uri if it can't be read
                    val folderName = runCatching {
                        val documentId = DocumentsContract.getTreeDocumentId(Uri.parse(tree))
                        // "primary:Games" shows as "Games". An id with no colon stays whole, and
                        // an id ending in a colon falls back to the whole id.
                        documentId.substringAfter(':').ifEmpty { documentId }
                    }.getOrDefault(tree)
                    ctx.getString(2131624016, folderName)
                }
                folderStatus.setText(str2)
                val storage = controller.launchGate
                val access = if (tree == null) FolderAccess.NONE_SELECTED else if (storage.allows(Uri.parse(tree))) FolderAccess.GRANTED else FolderAccess.LOST
                // The branches follow FolderAccess declaration order, so reordering that enum
                // changes which message and colour appear.
                when (access.ordinal) {
                    0 -> accessStatus.setVisibility(View.GONE)
                    1 -> {
                        accessStatus.setVisibility(View.VISIBLE)
                        accessStatus.setText(2131624018)
                        accessStatus.setTextColor(ctx.getColor(2131034187))
                    }
                    2 -> {
                        accessStatus.setVisibility(View.VISIBLE)
                        accessStatus.setText(2131624017)
                        accessStatus.setTextColor(ctx.getColor(2131034215))
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                val status2 = value.second as ScanStatus
                // A running index shows one message. A finished one shows a relative time at
                // second resolution plus the summary, or "" if there is none. An index that never
                // finished shows empty text.
                vb.indexStatus.setText(if (status2.running) ctx.getString(2131624065) else (status2.finishedAt?.let { ctx.getString(2131624064, DateUtils.getRelativeTimeSpanString(it.toLong(), System.currentTimeMillis(), 1000L), status2.summary ?: "") } ?: ""))
                vb.calBtn.setEnabled(!pinned)
                vb.folderBtn.setEnabled(!pinned)
                vb.pinnedNotice.setVisibility(if (pinned) View.VISIBLE else View.GONE)
                // The list is rebuilt on every emit, and clearing first keeps rows from piling up
                // across renders.
                foldersLayout2.removeAllViews()
                if (dispositions.isEmpty()) {
                    val noFolders = ctx.getString(2131624034)
                    foldersLayout2.addView(ViewHolder.createLabel(vb, noFolders, 6))
                }
                val flagged = dispositions.filter { it.source != null && !it.hidden }
                val flaggedIds: Set<Any?> = flagged.map { it.id }.toSet()
                // Rows are sorted by the selector-8 key, with ties broken by the selector-9 key.
                for (disposition in dispositions.sortedWith(compareBy<GameDisposition>(SortSelector(8.toByte()), SortSelector(9.toByte())))) {
                    val isFlagged = flaggedIds.contains(disposition.id)
                    val row = LinearLayout(ctx)
                    row.setOrientation(0)
                    // Vertical padding of 8dp becomes pixels; for example, density 2.75 gives
                    // 22px.
                    row.setPadding(0, (ctx.getResources().displayMetrics.density * 8.0f).toInt(), 0, (ctx.getResources().displayMetrics.density * 8.0f).toInt())
                    val textCol = LinearLayout(ctx)
                    textCol.setOrientation(1)
                    val nameView = TextView(ctx)
                    nameView.setText(disposition.name)
                    nameView.setTextSize(17.0f)
                    nameView.setTextColor(ctx.getColor(2131034170))
                    nameView.paint.setFakeBoldText(true)
                    val info = mutableListOf<String>()
                    disposition.version?.let { info.add(ctx.getString(2131624025, it)) }
                    val str3 = if (disposition.validation == ValidationLevel.VERIFIED) ctx.getString(2131624036) else ctx.getString(2131624035)
                    info.add(str3)
                    val str4 = when (disposition.category.ordinal) {
                        0 -> ctx.getString(2131624101)
                        1 -> ctx.getString(2131624104)
                        2 -> ctx.getString(2131624106)
                        3 -> ctx.getString(2131624107)
                        4 -> ctx.getString(2131624102)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    info.add(str4)
                    if (disposition.hidden) {
                        info.add(ctx.getString(2131624103))
                    }
                    if (isFlagged) {
                        info.add(ctx.getString(2131624108))
                    }
                    if (disposition.source == null) {
                        info.add(ctx.getString(2131624105))
                    }
                    // Info parts are joined in the order they were added; for example, ["a", "b"]
                    // becomes "a · b".
                    val infoView = ViewHolder.createLabel(vb, info.joinToString(" · "), 4)
                    textCol.addView(nameView)
                    textCol.addView(infoView)
                    disposition.lastError?.let { textCol.addView(vb.createText(Continuations.formatMessage(ctx, it), true, true)) }
                    row.addView(textCol, LinearLayout.LayoutParams(0, -2, 1.0f))
                    val biopsyBtn = LayoutInflater.from(ctx).inflate(2131427369, row, false) as Button
                    biopsyBtn.setText(if (disposition.hidden) 2131624032 else 2131624024)
                    // Byte 0 and byte 1 pick which action ActionClickListener runs for this game.
                    biopsyBtn.setOnClickListener(ActionClickListener(vb, disposition, 0.toByte()))
                    val overrideBtn = LayoutInflater.from(ctx).inflate(2131427369, row, false) as Button
                    overrideBtn.setText(2131624027)
                    overrideBtn.setOnClickListener(ActionClickListener(vb, disposition, 1.toByte()))
                    row.addView(biopsyBtn, LinearLayout.LayoutParams(-2, -2))
                    row.addView(overrideBtn, LinearLayout.LayoutParams(-2, -2).also { it.marginStart = (ctx.getResources().displayMetrics.density * 8.0f).toInt() })
                    foldersLayout2.addView(row)
                }
                // Errors are rebuilt the same way, and the header is hidden when the list is
                // empty.
                errorsLayout2.removeAllViews()
                vb.errorsHeader.setVisibility(if (errors.isEmpty()) View.GONE else View.VISIBLE)
                for (error in errors) {
                    val name = error.source.removePrefix("builtin:")
                    val info2 = Continuations.formatMessage(ctx, error.message)
                    // Detail text is capped at 100 characters so one error can't flood the list.
                    val str5 = StringUtil.truncate(100, error.detail)
                    errorsLayout2.addView(ViewHolder.createLabel(vb, "• " + name + " — " + info2 + " (" + str5 + ")", 4))
                }
                // updating is true only while the boxes are set from panelState, which marks these
                // changes as coming from state rather than the user.
                vb.suppressed = true
                vb.autoSyncBox.setChecked(panelState.soundEnabled)
                vb.notifyBox.setChecked(panelState.reverseLandscape)
                vb.verifyBox.setChecked(panelState.speechEnabled)
                vb.suppressed = false
                val voice = value.fifth as ReadingState
                val voiceStatus: TextView = vb.voiceStatus
                val voices: List<VoiceOption> = voice.voices
                val engineState = voice.engineState
                val selectedVoice = voices.firstOrNull { it.isSelected() }
                // Engine state is checked before the selected voice, so an initializing or
                // unavailable engine hides the voice name.
                val status5 = when {
                    engineState == ServiceState.INITIALIZING -> ctx.getString(2131624091) to 2131034170
                    engineState == ServiceState.UNAVAILABLE -> ctx.getString(2131624092) to 2131034215
                    selectedVoice != null -> ctx.getString(2131624094, selectedVoice.name) to 2131034187
                    else -> ctx.getString(2131624093) to 2131034215
                }
                val text = status5.first
                val color = status5.second
                voiceStatus.setText(text)
                voiceStatus.setTextColor(ctx.getColor(color))
                // voices.size picks the plural form and is also passed as an argument. A null
                // engine name shows as "?".
                val quantityString = if (engineState == ServiceState.READY) ctx.getResources().getQuantityString(2131558401, voices.size, voice.engineName ?: "?", Integer.valueOf(voices.size)) else ctx.getString(2131624089)
                vb.voiceCount.setText(quantityString)
                vb.voiceBtn.setEnabled(!pinned)
                val pinStatusRes = SummaryText.pinningText(pinState)
                vb.pinStatus.setText(pinStatusRes)
                // Pinning is blocked while already pinned or while a request is still REQUESTING.
                // Revoke is enabled only when pinned.
                vb.pinBtn.setEnabled(!pinned && pinState != PinState.REQUESTING)
                vb.revokeBtn.setEnabled(pinned)
                vb.summaryView.setText(SummaryText.describe(ctx, controller, screen.status()))
            }
        }
    }
}
