package com.quarovan.rorbibleipadadhoc

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.quarovan.rorbibleipadadhoc.adapter.SermonCategoryAdapter
import com.quarovan.rorbibleipadadhoc.adapter.SermonNotesAdapter
import com.quarovan.rorbibleipadadhoc.database.entities.NoteEntity
import com.quarovan.rorbibleipadadhoc.database.entities.PulpitEntity
import com.quarovan.rorbibleipadadhoc.database.helpers.NotesDBHelper
import com.quarovan.rorbibleipadadhoc.database.helpers.PulpitDBHelper
import com.quarovan.rorbibleipadadhoc.note.NoteCategoryActivity
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences
import com.quarovan.rorbibleipadadhoc.util.CommonUtils

/**
 * The Pulpit as a screen of its own (PulpitFragment is the side panel of the readers): the sermons,
 * and the notes that can be gathered into a new sermon (long press to select, then "+").
 */
class PulpitActivity : AppCompatActivity() {

    private lateinit var sermonList: MutableList<PulpitEntity>
    private lateinit var notesDBHelper: NotesDBHelper
    private lateinit var categoryDBHelper: PulpitDBHelper
    private lateinit var sermonCategoryAdapter: SermonCategoryAdapter
    private lateinit var sermonNotesAdapter: SermonNotesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_pulpit)

        notesDBHelper = NotesDBHelper(this)
        categoryDBHelper = PulpitDBHelper(this)

        val notesView = findViewById<RecyclerView>(R.id.recyclerViewAnnotatedNotes)
        val sermonView = findViewById<RecyclerView>(R.id.recyclerViewSermon)
        sermonView.layoutManager = LinearLayoutManager(this)
        notesView.layoutManager = LinearLayoutManager(this)

        sermonList = categoryDBHelper.read()
        val sermonNames = sermonList.map { it.name }
        // Only notes tied to a book and not yet in a sermon are offered
        val notes = notesDBHelper.read().filter { it.bookID.isNotEmpty() && !sermonNames.contains(it.category) }

        sermonNotesAdapter = SermonNotesAdapter(notes, object : SermonNotesAdapter.clickedItemListener {
            override fun onLongPressed() {
                sermonNotesAdapter.setInSelectMode()
                notesView.adapter = sermonNotesAdapter
            }

            override fun onClick() {
                notesView.adapter = sermonNotesAdapter
            }
        })
        notesView.adapter = sermonNotesAdapter

        findViewById<TextView>(R.id.annotatedNotesHeader).setOnClickListener {
            sermonNotesAdapter.cancelSelectMode()
            sermonNotesAdapter.setSelectedItemList(mutableListOf())
            notesView.adapter = sermonNotesAdapter
        }

        sermonCategoryAdapter = SermonCategoryAdapter(sermonList, object : SermonCategoryAdapter.CategoryClickedInterface {
            override fun onCategoryClicked(category: PulpitEntity) {
                if (category.name.isNotEmpty()) {
                    startActivity(Intent(this@PulpitActivity, NoteCategoryActivity::class.java).putExtra("Category", category.name))
                }
            }
        })
        sermonView.adapter = sermonCategoryAdapter

        findViewById<ImageView>(R.id.addCategory).setOnClickListener {
            if (sermonNotesAdapter.getSelectedItemList().size > 0) {
                showCreateNoteDialog()
            } else {
                Toast.makeText(this, "Please Select At least One Note", Toast.LENGTH_LONG).show()
            }
        }
        findViewById<LinearLayout>(R.id.toolbar).setOnClickListener { finish() }
    }

    fun showCreateNoteDialog() {
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(16, 0, 16, 0)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val headerText = EditText(this)
        val authorText = EditText(this)
        for (editText in listOf(headerText, authorText)) {
            editText.background.mutate().setColorFilter(ContextCompat.getColor(this, R.color.menu_level_1), PorterDuff.Mode.SRC_ATOP)
            editText.layoutParams = layoutParams
            layout.addView(editText)
        }
        val selectNote = UserPreferences.getInstance(this).notesScriptureFotterContent
        if (selectNote.isNotEmpty()) {
            headerText.setText(selectNote.split("-")[0])
        } else {
            headerText.hint = "Type Sermon Title"
        }
        authorText.hint = "Type Author Name"

        val builder = AlertDialog.Builder(this)
        builder.setMessage("")
        builder.setView(layout)
        builder.setPositiveButton("Create Sermon", null)
        builder.setNegativeButton("Cancel", null)
        builder.setCancelable(false)
        val createNoteDialog = builder.create()
        createNoteDialog.setOnShowListener(PulpitActivityShowCreateNoteDialogClosure(this, createNoteDialog, headerText, authorText))
        createNoteDialog.show()
    }

    /** Makes the sermon and files a copy of each selected note under it, as PulpitFragment.create does. */
    fun create(title: String, author: String): Boolean {
        val escapedTitle = title.replace("\"", "\"\"")
        if (categoryDBHelper.read(null, """name = "$escapedTitle"""", null, null).isNotEmpty()) {
            CommonUtils.showAlert(this, "A Sermon with this title already exists. Kindly provide new Sermon Title.", false)
            return false
        }
        val sermon = PulpitEntity(title, author)
        categoryDBHelper.insert(sermon)
        for (note: NoteEntity in sermonNotesAdapter.getSelectedItemList()) {
            note.category = title
            note.NoteID = ""
            note.DateUpdated = CommonUtils.getCurrentGMTDateinIOSFormat()
            notesDBHelper.insert(note)
        }
        sermonList.add(sermon)
        sermonCategoryAdapter.notifyDataSetChanged()
        sermonNotesAdapter.cancelSelectMode()
        sermonNotesAdapter.setSelectedItemList(mutableListOf())
        findViewById<RecyclerView>(R.id.recyclerViewAnnotatedNotes).adapter = sermonNotesAdapter
        return true
    }
}
