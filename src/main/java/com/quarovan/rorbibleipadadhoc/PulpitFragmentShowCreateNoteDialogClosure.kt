/*
 * Runs once the note dialog is shown. It tints the negative and positive buttons with menu_level_1
 * and gives each button its own closure as click handler, passing this instance so the handlers
 * can reach the fragment, the dialog and both text fields.
 */
package com.quarovan.rorbibleipadadhoc

import android.content.DialogInterface
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.widget.EditText

internal class PulpitFragmentShowCreateNoteDialogClosure(
    internal val fragment: PulpitFragment,
    internal val dialog: AlertDialog,
    internal val titleText: EditText,
    internal val authorText: EditText) : DialogInterface.OnShowListener{

    override fun onShow(di: DialogInterface?) {
        // AlertDialog creates its buttons only when it is shown, so they are fetched here.
        var b = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        b.setTextColor(ContextCompat.getColor(fragment.context,R.color.menu_level_1))
        b.setOnClickListener(PulpitFragmentShowCreateNoteDialogClosure1x1(this))
        b = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        b.setTextColor(ContextCompat.getColor(fragment.context,R.color.menu_level_1))
        b.setOnClickListener(PulpitFragmentShowCreateNoteDialogClosure1x2(this))
    }
}
