/*
 * RecyclerView adapter for notification rows, each showing a type icon, title, body and a
 * read/unread button. Tapping a row marks its entity read in memory and passes it to the listener
 * given at construction. update replaces the whole list and rebinds every row.
 */
package com.quarovan.rorbibleipadadhoc.notifications

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView

import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.database.entities.ktx.NotificationEntity
import com.quarovan.rorbibleipadadhoc.util.ktx.NotificationType
import com.quarovan.rorbibleipadadhoc.views.RalewayTextView
import com.squareup.picasso.Picasso

/**
 * items is held by reference, so update also clears and refills the caller's list.
 */
class NotificationAdapter(private var items: MutableList<NotificationEntity>, val listener: (NotificationEntity) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): NotificationAdapter.NotificationViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.notification_item, parent, false)
        return NotificationViewHolder(view)
    }


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {

        (holder as NotificationAdapter.NotificationViewHolder).bind(items[position])
    }

    inner class NotificationViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        private val titleTextView = view.findViewById<RalewayTextView>(R.id.notification_title)
        private val messagextView = view.findViewById<RalewayTextView>(R.id.notification_body)
        val read_unread_button = view.findViewById<ImageButton>(R.id.read_unread)
        private val icon = view.findViewById<ImageView>(R.id.notification_icon)
        fun bind(notificationEntity: NotificationEntity) {
            // An enabled button means unread.
            read_unread_button.isEnabled = !notificationEntity.read
            // Any type other than these three leaves the icon as it was.
            when (notificationEntity.type) {
                NotificationType.ROR_PLUS.name -> Picasso.with(view.context).load(R.drawable.ic_app_update).into(icon)
                NotificationType.ROR_READER.name -> Picasso.with(view.context).load(R.drawable.ic_reader_notification).into(icon)
                NotificationType.MY_SPOT.name -> Picasso.with(view.context).load(R.drawable.ic_my_spot).into(icon)
            }
            titleTextView.text = notificationEntity.title
            messagextView.text = notificationEntity.body
            view.setOnClickListener {
                if (!notificationEntity.read) {
                    read_unread_button.isEnabled = !read_unread_button.isEnabled
                    notificationEntity.read = true
                }
                listener(notificationEntity)

            }
        }
    }

    fun update(newItems: List<NotificationEntity>) {
        items.clear()
        items.addAll(newItems)
        // Rebinds every visible row, because there is no diffing.
        notifyDataSetChanged()
    }
}
