/*
 * Lets the user group annotated notes into a new sermon and lists the sermons already stored.
 * onViewCreated opens the notes and sermon database helpers, sets up two vertical lists and calls
 * getAllCategories. That method loads book-tied notes whose category matches no sermon name, loads
 * all sermons, and binds both adapters. A long press puts the notes adapter in select mode, and
 * tapping the add icon with a selection opens a dialog whose show listener leads to create. create
 * stores the sermon and each selected note under its title, then clears the selection.
 */
package com.quarovan.rorbibleipadadhoc

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.github.florent37.viewtooltip.ViewTooltip
import com.quarovan.rorbibleipadadhoc.adapter.SermonCategoryAdapter
import com.quarovan.rorbibleipadadhoc.adapter.SermonNotesAdapter
import com.quarovan.rorbibleipadadhoc.database.entities.NoteEntity
import com.quarovan.rorbibleipadadhoc.database.entities.PulpitEntity
import com.quarovan.rorbibleipadadhoc.database.helpers.NotesDBHelper
import com.quarovan.rorbibleipadadhoc.database.helpers.PulpitDBHelper
import com.quarovan.rorbibleipadadhoc.note.NoteCategoryActivity
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences
import com.quarovan.rorbibleipadadhoc.util.CommonUtils

import android.support.v4.app.Fragment

class PulpitFragment : Fragment() {

    /**
     * Notes offered for sermons: book-tied notes whose category is not any stored sermon name.
     */
    private lateinit var allNotes: List<NoteEntity>
    /**
     * After getAllCategories, this is the same list instance the sermon adapter displays, so
     * create appends to it and notifies that adapter.
     */
    private lateinit var sermonList: MutableList<PulpitEntity>
    private lateinit var notesDBHelper: NotesDBHelper
    private lateinit var categoryDBHelper: PulpitDBHelper
    private lateinit var sermonCategoryAdapter: SermonCategoryAdapter
    /**
     * Holds the current note selection, which both the add icon and create read.
     */
    internal lateinit var sermonNotesAdapter: SermonNotesAdapter
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pulpit, container, false)
    }

    /**
     * The helpers must exist before getAllCategories reads them. getAllCategories must run before
     * the add icon listener, which dereferences sermonNotesAdapter.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        notesDBHelper = NotesDBHelper(context)
        categoryDBHelper = PulpitDBHelper(context)

        getView().findViewById<RecyclerView>(R.id.recyclerViewSermon).setHasFixedSize(true)
        getView().findViewById<RecyclerView>(R.id.recyclerViewSermon).layoutManager = LinearLayoutManager(context)
        getView().findViewById<RecyclerView>(R.id.recyclerViewAnnotatedNotes).setHasFixedSize(true)
        getView().findViewById<RecyclerView>(R.id.recyclerViewAnnotatedNotes).layoutManager = LinearLayoutManager(context)
        sermonList = mutableListOf()

        getAllCategories()
        getView().findViewById<ImageView>(R.id.addCategory).setOnClickListener {
            if (sermonNotesAdapter.getSelectedItemList().size > 0) {
                showCreateNoteDialog()
            } else {
                val screenText = Toast.makeText(activity, "Please Select At least One Note", Toast.LENGTH_LONG)

                val view = screenText.view
                view.background.setColorFilter(ContextCompat.getColor(context, R.color.menu_level_1), PorterDuff.Mode.SRC_IN)

                val text = screenText.view.findViewById<TextView>(android.R.id.message)
                text.setTextColor(ContextCompat.getColor(context, R.color.white))

                screenText.show()
            }
        }

        // Assumes the host is HomeActivity; the cast throws otherwise.
        getView().findViewById<LinearLayout>(R.id.toolbar).setOnClickListener {
            (activity as HomeActivity).removePulpitView()
        }
    }

    /**
     * Rebuilds both lists from the database. It also replaces both adapters and the
     * select-clearing listeners on the sermon box and the notes header.
     */
    private fun getAllCategories() {
        // Only notes tied to a book are offered for sermons
        allNotes = notesDBHelper.read().filter {
            it.bookID.isNotEmpty()
        }

        sermonList = categoryDBHelper.read()

        // This local list of names shadows the field, so the loop reads the entities through
        // this.sermonList.
        val sermonList = mutableListOf<String>()
        for (i in 0 until this.sermonList.size) {
            val category = this.sermonList[i].name
            sermonList.add(category)
        }

        // Skip notes that already belong to a sermon
        allNotes = allNotes.filter {
            !sermonList.contains(it.category)
        }

        sermonNotesAdapter = SermonNotesAdapter(allNotes, object : SermonNotesAdapter.clickedItemListener {
            override fun onLongPressed() {
                sermonNotesAdapter.setInSelectMode()
                // Switching to select mode and then reassigning the adapter makes the list rebind
                // every row in its new state.
                view.findViewById<RecyclerView>(R.id.recyclerViewAnnotatedNotes).adapter = sermonNotesAdapter

                // The tooltip over the header hides itself after 5000 ms; tapping the header
                // clears the selection.
                ViewTooltip.on(this@PulpitFragment, view.findViewById<TextView>(R.id.annotatedNotesHeader))
                        .autoHide(true, 5000)
                        .corner(30)
                        .color(ContextCompat.getColor(context, R.color.menu_level_1))
                        .position(ViewTooltip.Position.TOP)
                        .text("Tap Here to Dismiss all Selections")
                        .show()
            }

            override fun onClick() {
                view.findViewById<RecyclerView>(R.id.recyclerViewAnnotatedNotes).adapter = sermonNotesAdapter
            }
        })

        view.findViewById<RecyclerView>(R.id.recyclerViewAnnotatedNotes).adapter = sermonNotesAdapter
        sermonNotesAdapter.notifyDataSetChanged()

        // The sermon box and the notes header both leave select mode and empty the selection;
        // create also fires this listener through performClick.
        view.findViewById<LinearLayout>(R.id.sermonBox).setOnClickListener {
            sermonNotesAdapter.cancelSelectMode()
            sermonNotesAdapter.setSelectedItemList(mutableListOf())
            view.findViewById<RecyclerView>(R.id.recyclerViewAnnotatedNotes).adapter = sermonNotesAdapter
        }

        view.findViewById<TextView>(R.id.annotatedNotesHeader).setOnClickListener {
            sermonNotesAdapter.cancelSelectMode()
            sermonNotesAdapter.setSelectedItemList(mutableListOf())
            view.findViewById<RecyclerView>(R.id.recyclerViewAnnotatedNotes).adapter = sermonNotesAdapter
        }

        // Passes this.sermonList itself, the entity list, not the shadowing list of names.
        sermonCategoryAdapter = SermonCategoryAdapter(this.sermonList, object : SermonCategoryAdapter.CategoryClickedInterface {
            override fun onCategoryClicked(category: PulpitEntity) {
                val intent = Intent(activity, NoteCategoryActivity::class.java)
                if (category.name.isNotEmpty()) {
                    intent.putExtra("Category", category.name)
                    startActivity(intent)
                }
            }
        })
        view.findViewById<RecyclerView>(R.id.recyclerViewSermon).adapter = sermonCategoryAdapter
        sermonCategoryAdapter.notifyDataSetChanged()
    }

    /**
     * Doubles each double quote so the name stays inside the double-quoted value of the selection;
     * for example My "Best" becomes name = "My ""Best""".
     */
    private fun isCategoryExists(categoryName: String): Boolean {
        val escapedName = categoryName.replace("\"", "\"\"")
        return categoryDBHelper.read(null, """name = "$escapedName"""", null, null).isNotEmpty()
    }

    /**
     * Builds a vertical form with title and author fields inside a non-cancelable dialog. Both
     * buttons get null listeners here, and the show listener receives the fragment, the dialog and
     * both fields.
     */
    fun showCreateNoteDialog() {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(16, 0, 16, 0)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val headerText = EditText(context)
        val authorText = EditText(context)

        // mutate gives each field its own background drawable, so the tint does not spread to
        // other views that share the drawable's state.
        headerText.background.mutate().setColorFilter(ContextCompat.getColor(context, R.color.menu_level_1), PorterDuff.Mode.SRC_ATOP)
        authorText.background.mutate().setColorFilter(ContextCompat.getColor(context, R.color.menu_level_1), PorterDuff.Mode.SRC_ATOP)

        headerText.layoutParams = layoutParams
        authorText.layoutParams = layoutParams

        // The title is prefilled with the stored footer text up to its first dash, for example
        // "Grace-Intro" gives "Grace"; with no dash, the whole text is used.
        if (UserPreferences.getInstance(context).notesScriptureFotterContent.isNotEmpty()) {
            val selectNote = UserPreferences.getInstance(context).notesScriptureFotterContent
            headerText.setText(selectNote.split("-")[0])
        } else {
            headerText.hint = "Type Sermon Title"
        }

        authorText.hint = "Type Author Name"

        layout.addView(headerText)
        layout.addView(authorText)

        val builder = AlertDialog.Builder(context)
        builder.setMessage("")
        builder.setView(layout)
        builder.setPositiveButton("Create Sermon", null)
        builder.setNegativeButton("Cancel", null)
        builder.setCancelable(false)
        val createNoteDialog = builder.create()
        createNoteDialog.setOnShowListener(PulpitFragmentShowCreateNoteDialogClosure(this, createNoteDialog, headerText, authorText))
        createNoteDialog.show()
    }

    /**
     * When a sermon with this exact title is already stored, shows an alert and returns false.
     * Otherwise inserts the sermon and returns true.
     */
    fun create(title: String, author: String): Boolean {
        val escapedTitle = title.replace("\"", "\"\"")
        if (categoryDBHelper.read(null, """name = "$escapedTitle"""", null, null).isNotEmpty()) {
            CommonUtils.showAlert(activity, "A Sermon with this title already exists. Kindly provide new Sermon Title.") { dialog, _ ->
                dialog.dismiss()
            }
            return false
        } else {
            val sermon = PulpitEntity(title, author)
            categoryDBHelper.insert(sermon)

            // Each selected note is stamped with the sermon title as its category and with the
            // current GMT time, then inserted as a note row.
            for (note in sermonNotesAdapter.getSelectedItemList()) {
                note.category = title
                note.NoteID = ""
                note.DateUpdated = CommonUtils.getCurrentGMTDateinIOSFormat()
                notesDBHelper.insert(note)
                allNotes.toMutableList().add(note)
            }
            // Appending here shows the new sermon without rereading the database, because the
            // adapter shares this list.
            sermonList.add(sermon)
            sermonCategoryAdapter.notifyDataSetChanged()
            sermonNotesAdapter.notifyDataSetChanged()
            // Fires the sermon box listener, which leaves select mode, clears the selection and
            // rebinds the notes list.
            view.findViewById<LinearLayout>(R.id.sermonBox).performClick()
        }
        return true
    }

}
