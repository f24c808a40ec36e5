/*
 * Groups the two Event subclasses that the Firebase engine logs; they extend Event, not EventType.
 */
package com.quarovan.rorbibleipadadhoc.analytics

sealed class EventType {
    data class EventCount(val name: String) : Event()
    data class EventWithProperties(val name: String, val properties: Map<String, String>) : Event()
}
