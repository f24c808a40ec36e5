package com.quarovan.rorbibleipadadhoc.database.entities.ktx

/***
 * data class for notification
 */
data class NotificationEntity(
    val notificationId: Int,
    val title: String,
    val body: String,
    var type: String? = "",
    var action: String? = "",
    var channel: String? = "",
    var date: String? = "",
    var read: Boolean = false
)
