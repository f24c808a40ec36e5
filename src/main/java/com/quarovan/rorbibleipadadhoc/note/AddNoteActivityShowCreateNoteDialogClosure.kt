/*
 * Show listener for the create-note dialog that recolours both buttons and puts its own handlers
 * on them. It passes itself so the handlers can reach the activity, the dialog and the title and
 * author fields. Cancel finishes the activity, while save validates the fields and closes the
 * dialog only when the activity's create reports success.
 */
package com.quarovan.rorbibleipadadhoc.note

import android.content.DialogInterface
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.widget.EditText

import com.quarovan.rorbibleipadadhoc.R

class AddNoteActivityShowCreateNoteDialogClosure(val activity: AddNoteActivity, val dialog: AlertDialog, val titleText: EditText, val
authorText: EditText) : DialogInterface.OnShowListener {

    override fun onShow(dialogInterface: DialogInterface) {

        val cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        cancel.setTextColor(ContextCompat.getColor(activity, R.color.menu_level_1))
        cancel.setOnClickListener(CreateNoteCancelListener(this))

        val save = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        save.setTextColor(ContextCompat.getColor(activity, R.color.menu_level_1))
        save.setOnClickListener(CreateNoteConfirmListener(this))


    }

}
