/*
 * Keeps the analytics event names as compile-time string constants that callers can use as the
 * name of an EventCount or EventWithProperties.
 */
package com.quarovan.rorbibleipadadhoc.analytics

object Constants {
    const val EVENT_APP_LAUNCH = "app_launch"
    const val EVENT_TOTAL_TIME = "total_time_spent"
    const val EVENT_VERSES_READ = "verses_read"
    const val EVENT_CHAPTER_READ = "chapter_read"
    const val EVENT_BOOK_READ = "book_read"
    /**
     * Constant names and string values do not always match: EVENT_VERSE_BOOKMARKED is
     * "verses_bookmarked" and EVENT_REGISTER is "new_signup", and the string value is what gets
     * logged.
     */
    const val EVENT_VERSE_BOOKMARKED = "verses_bookmarked"
    const val EVENT_VERSE_HIGHLIGHTED = "verses_highlighted"
    const val EVENT_VERSE_SHARED = "verse_share"
    const val EVENT_NOTES_CREATED = "notes_created"
    const val EVENT_NOTES_SHARED = "notes_shared"
    const val EVENT_REGISTER = "new_signup"
    const val EVENT_PRODUCTS_PURCHASED = "products_purchased"
    const val EVENT_AUDIO_LISTENED = "audio_listened"
    const val EVENT_PLANNERS_STARTED = "planners_started"
    const val EVENT_PLANNERS_COMPLETED = "planners_completed"
}
