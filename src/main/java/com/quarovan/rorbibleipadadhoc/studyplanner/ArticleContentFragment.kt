/*
 * Shows article passages in a vertical list, one row per string, and closes itself when the
 * floating back button is tapped. The caller passes the passages as a string list under the
 * "content" key of the fragment arguments. onViewCreated reads that list, wraps it in the inner
 * ArticleAdapter and attaches the adapter to the RecyclerView. The adapter inflates one row layout
 * per item and copies the string at that position into the row's TextView.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner

import android.content.Context
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.studyplanner.base.StudyPlannerBaseFragment

class ArticleContentFragment: StudyPlannerBaseFragment() {

    /**
     * Assigned only when arguments exist, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var articleParsedList:ArrayList<String>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_article_content, container , false)

    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout manager must be set before any rows can appear; fixed size tells the
        // RecyclerView that content changes do not alter its own size.
        this.view.findViewById<RecyclerView>(R.id.articleContentRv).setHasFixedSize(true)

        this.view.findViewById<RecyclerView>(R.id.articleContentRv).layoutManager = LinearLayoutManager(activity as Context)

        // update the UI
            if(arguments !=null){

                Log.e("contss", "herer")
                // If arguments exist but hold no "content" entry, the null result fails this cast
                // and throws.
                articleParsedList = arguments?.getStringArrayList("content") as ArrayList<String>

                val adapter = ArticleAdapter(articleParsedList)

                this.view.findViewById<RecyclerView>(R.id.articleContentRv).adapter = adapter

                adapter.notifyDataSetChanged()
            }



        // back button

        this.view.findViewById<FloatingActionButton>(R.id.goBack).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                closeFragment()
            }
        })

    }


    /**
     * The adapter keeps the same list reference the fragment holds, so later edits to that list
     * show after a notify call.
     */
    inner class  ArticleAdapter(val articleParsedList: ArrayList<String>): RecyclerView.Adapter<ArticleAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val contentTv: TextView = itemView.findViewById(R.id.textContent)

        }

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ArticleAdapter.ViewHolder {
            val context = parent?.context
            val inflater = LayoutInflater.from(context)
            val contentView = inflater.inflate(R.layout.article_content_view_holder, parent, false)
            // Return a new holder instance
            return ViewHolder(contentView)
        }

        /**
         * The row count is the list size, so an empty list shows no rows.
         */
        override fun getItemCount(): Int {
            Log.e("contss", "herer ${articleParsedList}.size")
            return articleParsedList.size

        }

        /**
         * The holder is nullable in this signature, and the safe call skips binding when it is
         * null; position 2 shows the third string.
         */
        override fun onBindViewHolder(holder: ViewHolder?, position: Int) {

            val article = articleParsedList[position]
            holder?.contentTv?.text = article

        }

    }

}
