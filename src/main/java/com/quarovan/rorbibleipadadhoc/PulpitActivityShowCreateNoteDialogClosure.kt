/*
 * Wires the create-note dialog's buttons from a show listener, giving each click handler this
 * object so it can reach the activity, dialog and the title and author fields.
 */
package com.quarovan.rorbibleipadadhoc

import android.content.DialogInterface
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.widget.EditText

// Tints the create-note dialog buttons and installs their click handlers once the dialog is shown.
internal class PulpitActivityShowCreateNoteDialogClosure(
	internal val activity: PulpitActivity,
	internal val dialog: AlertDialog,
	internal val titleText: EditText,
	internal val authorText: EditText) : DialogInterface.OnShowListener {

	/**
	 * Buttons are looked up here because AlertDialog only builds them once it is shown.
	 */
	override fun onShow(di: DialogInterface) {
		val cancelButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
		cancelButton.setTextColor(ContextCompat.getColor(activity, R.color.menu_level_1))
		cancelButton.setOnClickListener(PulpitActivityShowCreateNoteDialogClosure1x1(this))
		val saveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
		saveButton.setTextColor(ContextCompat.getColor(activity, R.color.menu_level_1))
		// A listener set on the button itself replaces the dialog's own click handling, so tapping
		// Save no longer dismisses the dialog automatically.
		saveButton.setOnClickListener(PulpitActivityShowCreateNoteDialogClosure1x2(this))
	}

}
