/*
 * Show listener for the edit-title dialog that recolours both buttons and hooks
 * EditTitleConfirmListener onto the positive one. It hands over this object so the listener can
 * read the text field and dismiss the dialog only after a valid entry. The negative button keeps
 * its default dismiss behaviour.
 */
package com.quarovan.rorbibleipadadhoc.note

import android.content.DialogInterface
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.widget.EditText

import com.quarovan.rorbibleipadadhoc.R

class AddNoteActivityShowEditTitleDialogClosure(val activity: AddNoteActivity, val dialog: AlertDialog, val edittext: EditText) :
        DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        val button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        button.setTextColor(ContextCompat.getColor(activity, R.color.menu_level_1))
        button.setOnClickListener(EditTitleConfirmListener(this))

        val buttonNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        buttonNegative.setTextColor(ContextCompat.getColor(activity, R.color.menu_level_1))
    }

}
