/*
 * Item click handler for the category popup that closes the popup and copies the picked category's
 * name into the spinnerText view.
 */
package com.quarovan.rorbibleipadadhoc.note

import android.view.View
import android.widget.AdapterView
import android.widget.PopupWindow
import android.widget.TextView

import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.database.entities.Category

class CategoryItemClickListener(val owner: AddNoteActivityOnCreateClosure2, val popupWindow: PopupWindow, val
list: List<Category>) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {

        popupWindow.dismiss()

        val textView = owner.activity.findViewById<TextView>(R.id.spinnerText)
        // position indexes the same list that was given to the adapter, so when
        // AddNoteActivityOnCreateClosure2 opens the popup, position 0 is its Uncategorized entry.
        textView.text = list[position].category


    }
}
