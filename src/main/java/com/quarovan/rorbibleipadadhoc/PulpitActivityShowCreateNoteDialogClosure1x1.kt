package com.quarovan.rorbibleipadadhoc

import android.view.View

// Cancel of the create-sermon dialog.
internal class PulpitActivityShowCreateNoteDialogClosure1x1(private val listener: PulpitActivityShowCreateNoteDialogClosure) : View.OnClickListener {
    override fun onClick(view: View?) {
        listener.dialog.dismiss()
    }
}
