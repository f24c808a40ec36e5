package com.quarovan.rorbibleipadadhoc.util.ktx

/** Kinds of push notification, sent by name in the message's "type" field. */
enum class NotificationType {
    MVOD, MY_SPOT, ROR_PLUS, ROR_READER
}
