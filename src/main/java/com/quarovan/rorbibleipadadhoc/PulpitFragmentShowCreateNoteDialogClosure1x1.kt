/*
 * Click handler that only dismisses the dialog held by the given show-listener closure.
 */
package com.quarovan.rorbibleipadadhoc

import android.view.View

internal class PulpitFragmentShowCreateNoteDialogClosure1x1(private val listener: PulpitFragmentShowCreateNoteDialogClosure) : View.OnClickListener {
    override fun onClick(view: View?) {
        listener.dialog.dismiss()
    }
}
