/*
 * Opens a category picker as a drop-down popup under the spinnerText view when the attached view
 * is clicked. On each click the categories are read again from categoryDBHelper, and an
 * "Uncategorized" entry is put first. The list then goes to CustomSpinnerAdapter for display and
 * to CategoryItemClickListener, which writes the chosen name back into spinnerText and closes the
 * popup.
 */
package com.quarovan.rorbibleipadadhoc.note

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.database.entities.Category

class AddNoteActivityOnCreateClosure2(val activity: AddNoteActivity) : View.OnClickListener {

    override fun onClick(v: View) {

        val popupView = activity.layoutInflater.inflate(R.layout.custom_spinner_layout, null)

        val width = activity.resources.getDimensionPixelSize(R.dimen.createNotePopupWidth)
        val popupWindow = PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT)

        val listView = popupView.findViewById<ListView>(R.id.spinnerList)

        val categories = activity.categoryDBHelper.read()
        // The entry is inserted at index 0 so that ListView positions map straight onto this list,
        // extra entry included.
        categories.add(0, Category("Uncategorized"))

        val customSpinnerAdapter = CustomSpinnerAdapter(activity, categories)

        listView.adapter = customSpinnerAdapter

        listView.setOnItemClickListener(CategoryItemClickListener(this, popupWindow, categories))

        // Closes the popup window when touch outside of it - when looses focus
        popupWindow.isOutsideTouchable = true
        // A PopupWindow only reacts to outside touches when it has a background drawable, so the
        // empty BitmapDrawable is needed alongside isOutsideTouchable.
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.showAsDropDown(activity.findViewById<TextView>(R.id.spinnerText))


    }
}
