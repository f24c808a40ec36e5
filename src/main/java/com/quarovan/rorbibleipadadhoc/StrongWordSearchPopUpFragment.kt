/*
 * Shows the Bible references for a Strong's concordance entry in a list, and lets the user search
 * another entry or page through more results with a Load More button. Each load runs as two
 * ParserTask passes. With task 0, the concordance XML for the current word is read, up to
 * numberToLoad references. The listener handlers turn those references into StrongChapterData, set
 * task to 1 and start a second pass over the Bible XML files using strongchapterlist. onFinish
 * then appends the results to the adapter. The fields allWords, wordPosition, bibleLink,
 * foundAllReferences, isLoading and task are shared across these steps and decide what the next
 * load fetches.
 */
package com.quarovan.rorbibleipadadhoc

import android.graphics.PorterDuff
import android.os.AsyncTask
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.quarovan.rorbibleipadadhoc.adapter.EndlessRecyclerViewScrollListener
import com.quarovan.rorbibleipadadhoc.model.StrongChapterData
import com.quarovan.rorbibleipadadhoc.model.StrongConcordancePOJO
import com.quarovan.rorbibleipadadhoc.parser.StrongConcordanceParser
import com.quarovan.rorbibleipadadhoc.util.CommonUtils
import com.quarovan.rorbibleipadadhoc.util.MyProgressDialog

import github.frosquivel.infinitescroll.Model.InfiniteScrollBuilder

import java.io.File

import org.json.JSONObject

/**
 * Implements the three parser listener interfaces so the fragment itself is passed as the callback
 * target to StrongConcordanceParser.
 */
class StrongWordSearchPopUpFragment : Fragment(), StrongConcordanceParser.StrongConcordanceListner,StrongConcordanceParser.StrongChapterLIstener,StrongConcordanceParser.strongTextContinuousParser {
    /**
     * When complete is false, the last entry's bibleLink becomes the resume point for the next
     * loadConcordancesWithLimit call. When complete is true, the resume point is cleared and
     * foundAllReferences lets Load More move on to the next word.
     */
    override fun onPartialParsed(keyNumPOJOsList: ArrayList<StrongConcordancePOJO>, complete: Boolean) {
        if(!complete){
            foundAllReferences = false
            if(keyNumPOJOsList[keyNumPOJOsList.lastIndex].refDetailsPOJO!=null){
                bibleLink = keyNumPOJOsList[keyNumPOJOsList.lastIndex].refDetailsPOJO.bibleLink
            }
                Log.d("loaddinggg", "-----------notcom-->"+bibleLink)
        }else{
            Log.d("loaddinggg", "-----------compl")
            foundAllReferences = true
            bibleLink = ""
        }

        Log.d("Sizzzzz",keyNumPOJOsList.size.toString()+"----")
        // Lists and views are touched only inside runOnUiThread, and the null check skips the work
        // if the fragment has been detached by the time it runs.
        activity?.runOnUiThread(Runnable {
            if (activity == null) return@Runnable
            val oldTestamentShortNames=(activity as StrongTextPopupActivity).oldTestamentShortNames
            val newTestamentShortNames=(activity as StrongTextPopupActivity).newTestamentShortNames

            // strongchapterlist holds only this batch, and the Bible pass started below reads it,
            // so it must be filled before that task starts.
            strongchapterlist.clear()
            for(i in 0 until keyNumPOJOsList.size){
                if(keyNumPOJOsList[i].refDetailsPOJO!=null){
                    if(keyNumPOJOsList[i].refDetailsPOJO.bibleLink.length>0) {
                        var chapter = keyNumPOJOsList[i].refDetailsPOJO.bibleLink
                        // Commas and periods are removed before splitting. For example, 'Gen 1:3'
                        // gives chapterNum '1' (the last space-separated token, before its colon)
                        // and verseNum '3' (the text after the first colon); the link must contain
                        // ':'.
                        chapter = chapter.replace(",", "")
                        chapter = chapter.replace(".", "")
                        Log.d("Sizzzzz",chapter+"--C----")
                        var chapterNum = chapter.split(" ").last().split(":")[0]
                        var verseNum = chapter.split(":")[1]

                        // 'Judg' maps to Judges, 'Jud' or 'Jude' to Jude, and 'Php' to Phl. Any
                        // other id is looked up in the New Testament short names, or in the Old
                        // Testament ones if absent, and the full name at the same index is used.
                        var book = "Jude"
                        if (HomeActivity.getBookId(chapter) == "Judg") {
                            book = "Judges"
                        }else if(HomeActivity.getBookId(chapter) == "Jud" || HomeActivity.getBookId(chapter) == "Jude"){
                            book = "Jude"
                        }else if(HomeActivity.getBookId(chapter) == "Php"){
                            book = "Phl"
                        }else  {
                            if (newTestamentShortNames!!.indexOf(HomeActivity.getBookId(chapter)) == -1) {
                                val oldTestamentFullNames=(activity as StrongTextPopupActivity).oldTestamentFullNames
                                book = oldTestamentFullNames!!.get(oldTestamentShortNames!!.indexOf(HomeActivity.getBookId(chapter)))!!
                            } else {
                                val newTestamentFullNames=(activity as StrongTextPopupActivity).newTestamentFullNames
                                book = newTestamentFullNames!!.get(newTestamentShortNames.indexOf(HomeActivity.getBookId(chapter)))!!
                            }
                        }

                        // For example, book 'Judges', chapter '3' and verse '5' give 'Judges 3:5'.
                        var chapterconcatverse = "$book $chapterNum:$verseNum"
                        val chapterdata = StrongChapterData()
                        chapterdata.bookname = book
                        chapterdata.chapterName = chapterNum
                        chapterdata.verseName = verseNum
                        chapterdata.concatVerse = chapterconcatverse
                        // onFinish shows the first result's concordanceId in the results count.
                        chapterdata.concordanceId = keyNumPOJOsList[i].id
                        strongchapterlist.add(chapterdata)
                    }
                    
                }
            }
            // task 1 makes the next ParserTask parse the Bible files instead of the concordance;
            // it must be set before the task starts.
            task = 1
            ParserTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

        })

    }

    /**
     * Resume point for paging within the current word; an empty value means the word has no
     * pending references.
     */
    var bibleLink=""
    /**
     * True once the current word's references are exhausted, so Load More advances to the next
     * word instead of resuming.
     */
    var foundAllReferences = true
    /**
     * Appends each finished batch to the adapter list, so results from successive loads
     * accumulate.
     */
    override fun onFinish(keyNumPOJOsList: ArrayList<StrongChapterData>?) {
        activity?.runOnUiThread(Runnable {
            if (activity == null) return@Runnable

            // Closes the dialog that ParserTask.onPreExecute opened.
            if(customProgressDialog.isShowing){
                customProgressDialog.dismiss()
            }

            keyNumPOJOsListForAdapter.addAll(keyNumPOJOsList as ArrayList<StrongChapterData>)
            if(keyNumPOJOsListForAdapter.size>0) {
                view!!.findViewById<TextView>(R.id.resultsNumber).text = context!!.getString(R.string.total_search_results, keyNumPOJOsListForAdapter[0].concordanceId, keyNumPOJOsListForAdapter.size.toString())
            }
            adapter.notifyDataSetChanged()
            // Clearing isLoading lets loadNextWord advance again.
            isLoading = false
            // Sets the next batch limit: for example, 4 results give 16, while 0 or 10 or more
            // results give 20.
            if(1<=keyNumPOJOsList!!.size && 9>=keyNumPOJOsList!!.size){
                numberToLoad = 20-keyNumPOJOsList!!.size

            }else{
                numberToLoad = 20
            }

            // Load More reappears after every finished load; its click handler hides it again.
            view!!.findViewById<Button>(R.id.loadMore).visibility = View.VISIBLE

        })

    }

    /**
     * Does the same conversion as onPartialParsed but leaves bibleLink and foundAllReferences
     * untouched. Only 'Judg' and 'Jud' get fixed names here, so 'Jude' and 'Php' go through the
     * list lookup, and activity is asserted non-null rather than checked.
     */
    override fun onStrongConcordanceParsingDone(keyNumPOJOsList: ArrayList<StrongConcordancePOJO>) {
        Log.d("Sizzzzz",keyNumPOJOsList.size.toString()+"----")
        activity!!.runOnUiThread(Runnable {
            strongchapterlist.clear()
            for(i in 0 until keyNumPOJOsList.size){
                if(keyNumPOJOsList[i].refDetailsPOJO!=null){
                    if(keyNumPOJOsList[i].refDetailsPOJO.bibleLink.length>0) {
                        var chapter = keyNumPOJOsList[i].refDetailsPOJO.bibleLink
                        chapter = chapter.replace(",", "")
                        chapter = chapter.replace(".", "")
                        Log.d("Sizzzzz",chapter+"--C----")
                        var chapterNum = chapter.split(" ").last().split(":")[0]
                        var verseNum = chapter.split(":")[1]

                        val oldTestamentShortNames=(activity as StrongTextPopupActivity).oldTestamentShortNames
                        val newTestamentShortNames=(activity as StrongTextPopupActivity).newTestamentShortNames
                        var book: String
                        if (HomeActivity.getBookId(chapter) == "Judg") {
                            book = "Judges"
                        }else if(HomeActivity.getBookId(chapter) == "Jud"){
                            book = "Jude"
                        }else  {
                            if (newTestamentShortNames!!.indexOf(HomeActivity.getBookId(chapter)) == -1) {
                                val oldTestamentFullNames=(activity as StrongTextPopupActivity).oldTestamentFullNames
                                book = oldTestamentFullNames!!.get(oldTestamentShortNames!!.indexOf(HomeActivity.getBookId(chapter)))!!
                            } else {
                                val newTestamentFullNames=(activity as StrongTextPopupActivity).newTestamentFullNames
                                book = newTestamentFullNames!!.get(newTestamentShortNames.indexOf(HomeActivity.getBookId(chapter)))!!
                            }
                        }

                        var chapterconcatverse = "$book $chapterNum:$verseNum"
                        val chapterdata = StrongChapterData()
                        chapterdata.bookname = book
                        chapterdata.chapterName = chapterNum
                        chapterdata.verseName = verseNum
                        chapterdata.concatVerse = chapterconcatverse
                        chapterdata.concordanceId = keyNumPOJOsList[i].id
                        strongchapterlist.add(chapterdata)
                    }

                }
            }
            // Switches the next ParserTask to the Bible pass.
            task = 1
            ParserTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

        })

    }

    /**
     * Base Bible path from the arguments; the concordance path and both Bible XML paths are
     * derived from it.
     */
    lateinit var path:String

    /**
     * Reads the fragment arguments. getConcordancePath is called with allWords[0] here, so the
     * wordList argument must hold at least one entry; wordPosition is still 0 at this point.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        allWords = arguments!!.getStringArrayList("wordList") as ArrayList<String>
        path = arguments!!.getString("biblePath").toString()
        biblePath = getConcordancePath(path, getCurrentWordList()[0])
        // doInBackground recomputes file for the current word, so this value is used only until
        // the first task runs.
        file = File(biblePath)
        concordanceId = arguments!!.getString("wordToSearch").toString()
}

    /**
     * Returns a one-element list holding the trimmed word at wordPosition. mutableListOf yields a
     * java.util.ArrayList, which the ArrayList cast in doInBackground relies on.
     */
    private fun getCurrentWordList(): MutableList<String> {
        Log.d("k444111111",wordPosition.toString()+"------vvv")
        return mutableListOf(allWords[wordPosition].trim())
    }
    /**
     * The file is chosen by the first character of the trimmed name: for example, 'ABC' gives
     * '<dir>/A-Concordance.xml'. A blank name throws on [0].
     */
    private fun getConcordancePath(path: String, concordanceName: String): String {
        val rorBibleStrongConcordanceFilesPath = CommonUtils.getRORBibleStrongConcordanceFilesPath(path)
        Log.d("k44455555",concordanceName.trim()[0].toString()+"-----nn"+"----"+concordanceName)

        return "$rorBibleStrongConcordanceFilesPath/${concordanceName.trim()[0]}-Concordance.xml"
    }
    /**
     * Starts a ParserTask with whatever task value is current, so callers set task first. An empty
     * allWords shows a toast instead.
     */
    private  fun searchWord(){
        if (allWords.isEmpty()) {
            val toast = Toast.makeText(context!!, "Strong Word Not Found", Toast.LENGTH_LONG)
            // Tints the toast background and message text to the app colours.
            toast.view.background.setColorFilter(ContextCompat.getColor(context!!,
                    R.color.menu_level_1), PorterDuff.Mode.SRC_IN)
            toast.view.findViewById<TextView>(android.R.id.message).setTextColor(ContextCompat.getColor(context!!, R.color.white))
            toast.show()
        }else{
            ParserTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_strong_word_search_pop_up, container, false)
    }
    /**
     * Must be assigned before any ParserTask starts, because onPreExecute reads it.
     */
    lateinit var customProgressDialog:MyProgressDialog
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog is created here for ParserTask to reuse, and is dismissed at once if showing
        // so nothing is displayed until a load begins.
        customProgressDialog = MyProgressDialog.show(activity,null,null,false,true,null)
        if(customProgressDialog.isShowing){
            customProgressDialog.dismiss()
        }

        // The task starts before adapter is assigned below. The callbacks post to the UI thread,
        // which is busy in this method, so they run after adapter exists.
        searchWord()
        Log.d("searchhhh","-----------djf")
        view!!.findViewById<EditText>(R.id.pageTitle).setText(concordanceId)

        // Handles the keyboard search action: the text is trimmed only to check that it is not
        // blank, then the entry is looked up and a fresh search is started.
        view.findViewById<EditText>(R.id.pageTitle).setOnEditorActionListener { v, actionId, event ->
            var handled = false
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                CommonUtils.dismissSoftKeyBoard(activity, v)
                var s = view.findViewById<EditText>(R.id.pageTitle).text.toString()
                // strip leading and trailing whitespace/control characters
                var start = 0
                var end = s.length - 1
                var startFound = false

                // Both flags read the same character: s[start] while the first non-blank is
                // sought, then s[end] while trimming the tail. Characters up to ' ' count as
                // blank. For example, '  G12 ' gives start 2 and end 4, so s becomes 'G12'.
                while (start <= end) {
                    val startChar = if (!startFound) s[start] else s[end]
                    val startSpace = startChar <= ' '
                    val endSpace = startChar <= ' '
                    if (!startFound) {
                        if (!startSpace) {
                            startFound = true
                        } else {
                            start += 1
                        }
                    } else {
                        if (!endSpace) break

                        end -= 1
                    }
                }
                s =  s.subSequence(start, end + 1).toString()
                if(s.length>0) {
                    // The group is chosen from the first character of the field text as typed, not
                    // the trimmed s: 'h' or 'H' selects H-Group, and anything else selects
                    // G-Group.
                    var first = view.findViewById<EditText>(R.id.pageTitle).text.toString().toCharArray()[0]

                    if (Character.toLowerCase(first) == 'h') {
                        lookUpJsonWord("H-Group",view.findViewById<EditText>(R.id.pageTitle).text.toString())
                        concordanceId = view.findViewById<EditText>(R.id.pageTitle).text.toString().trim()

                        // Resets paging so the new search starts at the first word with no resume
                        // point, in concordance mode.
                        wordPosition = 0
                        bibleLink = ""
                        foundAllReferences = true
                        task = 0
                        searchWord()

                    } else {
                        lookUpJsonWord("G-Group",view.findViewById<EditText>(R.id.pageTitle).text.toString())

                        concordanceId = view.findViewById<EditText>(R.id.pageTitle).text.toString().trim()

                        wordPosition = 0
                        bibleLink = ""
                        foundAllReferences = true
                        task = 0
                        searchWord()

                    }
                    // Returning true consumes the action; blank input shows a toast and leaves it
                    // unhandled.
                    handled = true
                }else{
                    val toast = Toast.makeText(context!!, "Please input a valid Strong Word", Toast.LENGTH_LONG)
                    toast.view.background.setColorFilter(ContextCompat.getColor(context!!,
                            R.color.menu_level_1), PorterDuff.Mode.SRC_IN)
                    toast.view.findViewById<TextView>(android.R.id.message).setTextColor(ContextCompat.getColor(context!!, R.color.white))
                    toast.show()
                }
            }
            handled

        }

        // The adapter holds this list; onFinish appends to it and notifies the adapter.
        keyNumPOJOsListForAdapter = ArrayList()
        var onSearchItemInterface:StrongTextSearchAdapter.onSearchItemInterface = object:StrongTextSearchAdapter.onSearchItemInterface{
            // Opens the selected book, chapter and verse in the host activity.
            override fun onSearchItemClicked(item: StrongChapterData) {
                (activity as StrongTextPopupActivity).LoadChapterData(item.bookname,item.chapterName,item.verseName)
            }

            // Reaching the bottom triggers nothing; paging happens only through Load More.
            override fun onBottomReachedListener() {
            }

        }
        // Like every cast here, this requires the host activity to be StrongTextPopupActivity.
        val oldTestamentShortNames=(activity as StrongTextPopupActivity).oldTestamentShortNames
        val newTestamentShortNames=(activity as StrongTextPopupActivity).newTestamentShortNames
        val oldTestamentFullNames=(activity as StrongTextPopupActivity).oldTestamentFullNames
        val newTestamentFullNames=(activity as StrongTextPopupActivity).newTestamentFullNames
        adapter = StrongTextSearchAdapter(keyNumPOJOsListForAdapter, onSearchItemInterface,oldTestamentShortNames, newTestamentShortNames,oldTestamentFullNames, newTestamentFullNames)
        view.findViewById<RecyclerView>(R.id.strongTextRecyclerView).setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.strongTextRecyclerView).layoutManager = linearLayoutManager
        val builder = InfiniteScrollBuilder(activity)
                .setCurrentPage(1)
                .setMinimunNumberRowLoadingMore(1)
        val infiniteAdapter = builder.build()

        var itemDecorator: DividerItemDecoration =
                DividerItemDecoration(context!!, DividerItemDecoration.HORIZONTAL)
        itemDecorator.setDrawable(
                ContextCompat.getDrawable(context!!, R.drawable.strong_text_decorator))
        view.findViewById<RecyclerView>(R.id.strongTextRecyclerView).addItemDecoration(itemDecorator)

        view.findViewById<RecyclerView>(R.id.strongTextRecyclerView).adapter = adapter
        view.findViewById<ImageView>(R.id.goBack).setOnClickListener {
            (activity as StrongTextPopupActivity).invalidateViews()
        }
        view.findViewById<ImageView>(R.id.clearStrongText).setOnClickListener {
            view.findViewById<EditText>(R.id.pageTitle).setText("")
        }
        // If the current word is exhausted, loadNextWord advances and the next word loads from its
        // start. Otherwise, if nothing is loading and a resume point exists, the current word
        // continues from bibleLink. If neither applies, no task runs and the button stays hidden.
        view.findViewById<Button>(R.id.loadMore).setOnClickListener{
            view.findViewById<Button>(R.id.loadMore).visibility = View.INVISIBLE
            if(foundAllReferences && bibleLink.length==0) {
                var canLoadMore = loadNextWord()
                if(canLoadMore) {
                    Log.d("loaddinggg111", wordPosition.toString() + "---MM")

                    task = 0
                    ParserTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }else{
                    Log.d("loaddinggg", wordPosition.toString()+"---NOPEEEE")
                }
            }else{

                if(!isLoading && bibleLink.length>0){
                    Log.d("loaddinggg111", wordPosition.toString() + "---1111NOPEEEE")

                    task = 0
                    ParserTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
            }

        }

    }
    /**
     * Set by loadNextWord and cleared in onFinish; it blocks a second advance while a load is in
     * progress.
     */
    var isLoading = false
    lateinit var scrollListener:EndlessRecyclerViewScrollListener
    lateinit var file:File
    /**
     * Reference limit for the next concordance read, recomputed in onFinish.
     */
    var numberToLoad=20
    lateinit var biblePath:String


    /**
     * Reads dictConcLinking.json under the activity's biblePath, takes dictConcordance.<group>,
     * and finds the key that equals concordanceText ignoring case. That key's comma-separated
     * value becomes allWords, so 'a, b' gives ['a', 'b']. If no key matches, allWords is left
     * empty and searchWord shows 'Strong Word Not Found'. Exceptions are printed and swallowed.
     */
    private fun lookUpJsonWord(group:String, concordanceText: String){
        try {
            wordList.clear()
            val filePath=(activity as StrongTextPopupActivity).biblePath
            var file=File("$filePath/dictConcLinking.json")
            Log.d("klkA",file.absolutePath.toString())
            var readJson=CommonUtils.readFile(file)
            Log.d("klk",readJson)

            var jsonObjects=JSONObject(readJson).getJSONObject("dictConcordance").getJSONObject(group)
            Log.d("klk1",jsonObjects.toString())
            allWords.clear()
            // Load More stays hidden until the next onFinish.
            view?.findViewById<Button>(R.id.loadMore)?.visibility = View.INVISIBLE
            jsonObjects.keys().iterator().forEach {

                if(it.equals(concordanceText,true)){

                    var concordanceids = jsonObjects.getString(it)
                    val idarr = concordanceids.split(",").toTypedArray()
                    allWords.clear()
                    // Clears the shown results so the new entry's references replace them.
                    adapter.strongConcordancePOJOList.clear()
                    adapter.notifyDataSetChanged()
                    task=0
                    idarr.forEach {
                        var obj = it.trim()
                        allWords.add(obj)
                    }
                    Log.d("k444",allWords.toString()+".size  ----->"+jsonObjects.getString(it))
                    Log.d("k2222",allWords.toString()+".size ----->"+allWords!!.toString())

                }


            }

        }catch (e:Exception){
            e.printStackTrace()
        }

    }


    private var jsonWords:List<String>?=null
    lateinit var adapter: StrongTextSearchAdapter
    lateinit var concordanceId:String
    lateinit var keyNumPOJOsListForAdapter: MutableList<StrongChapterData>
    val strongchapterlist=ArrayList<StrongChapterData>()
    /**
     * Runs one load off the UI thread. The task field picks the mode: 0 reads the concordance, and
     * any other value parses the Bible files.
     */
    private inner class ParserTask : AsyncTask<Boolean, String, String>() {

        // Runs on the starting thread before doInBackground, so the dialog appears before parsing
        // begins.
        override fun onPreExecute() {
            super.onPreExecute()
            if(!customProgressDialog.isShowing){
                customProgressDialog.show()
            }
        }


        // Recomputes file and wordList for the word at wordPosition, so a change made by
        // loadNextWord or lookUpJsonWord takes effect here.
        override fun doInBackground(vararg params: Boolean?): String {

            val parser= StrongConcordanceParser()
                file= File(getConcordancePath(path, getCurrentWordList()[0]))
                Log.d("worddddListtt",getCurrentWordList()[0])
                Log.d("worddddPPPP",file.absolutePath.toString())

            val arraList = mutableListOf<String>("AARON")
            val arr = ArrayList<String>()
            arr.add("ATTENTIVE")
            arr.add("ATTENTIVELY")
            val file0= File(CommonUtils.getRORBibleXMLFilePath(path))
            wordList.clear()
            wordList =  getCurrentWordList()

            Log.d("worddddPO",wordPosition.toString())
            Log.d("wordddd",wordList[0]+"-----"+bibleLink)
            Log.d("wordddd888",concordanceId.toString())
            // Passes bibleLink as the resume point and numberToLoad as the limit; results arrive
            // through the listener methods.
            if(task==0) {
                Log.d("paramssssss", wordList.toString()+"------"+concordanceId)

                parser.loadConcordancesWithLimit(file, wordList as ArrayList<String>, concordanceId,bibleLink, numberToLoad, this@StrongWordSearchPopUpFragment)

            }else {
                // Parses the main Bible XML first, then its sibling file with ".xml" replaced by
                // "_1.xml"; for example, 'x/bible.xml' gives 'x/bible_1.xml'.
                for (i in 0..1) {
                    when (i) {
                        0 -> {
                            parser.parseBible(file0, "", strongchapterlist, this@StrongWordSearchPopUpFragment)
                        }
                        1 -> {
                            val file1= File(CommonUtils.getRORBibleXMLFilePath(path).replace(".xml", "_1.xml"))

                            parser.parseBible(file1, "", strongchapterlist, this@StrongWordSearchPopUpFragment)
                        }
                    }
                }
            }
            return ""
        }

        override fun onPostExecute(s: String) {
            super.onPostExecute(s)

        }
    }



    /**
     * Index into allWords of the word being loaded; it is reset to 0 by a new search.
     */
    var wordPosition=0
    lateinit var allWords:ArrayList<String>
    /**
     * Advances to the next word unless this is the last word or a load is running. In both of
     * those cases it hides Load More and returns false. For example, with 3 words and wordPosition
     * 2, it returns false.
     */
    fun loadNextWord():Boolean{
        var canShowMore = true
        Log.d("k44499923",wordPosition.toString()+"---")
        Log.d("k4449080",allWords.size.toString()+"---")
        if(wordPosition==allWords.size-1){
            Log.d("k444999",wordPosition.toString()+"---")
            view!!.findViewById<Button>(R.id.loadMore).visibility =  View.INVISIBLE
            canShowMore = false
        }else{
            if(!isLoading){
                wordPosition+=1
                isLoading = true
                Log.d("k44433",wordPosition.toString())
            }else{
                canShowMore = false
                Log.d("k444690",wordPosition.toString())
                view!!.findViewById<Button>(R.id.loadMore).visibility =  View.INVISIBLE
            }
        }
        return canShowMore

    }
    /**
     * Mode for the next ParserTask: 0 reads the concordance, and 1 is set by the listener handlers
     * for the Bible pass.
     */
    var task = 0
    /**
     * Replaced in doInBackground with the current single-word list passed to the parser.
     */
    var wordList= mutableListOf<String>()

}
