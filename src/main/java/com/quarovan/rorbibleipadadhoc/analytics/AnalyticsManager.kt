/*
 * Passes app events to a pluggable engine, so callers depend only on AnalyticsEngine. The Firebase
 * engine sorts each event by type and logs it with a Bundle of string parameters. It holds the
 * Context weakly and fetches the Firebase instance on every call.
 */
package com.quarovan.rorbibleipadadhoc.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import java.lang.ref.WeakReference

class AnalyticsManager(private val engine: AnalyticsEngine) {
    interface AnalyticsEngine {
        fun logEvent(event: Event)
    }

    fun logEvent(event: Event) {
        engine.logEvent(event)
    }

    class FirebaseAnalyticsEngine(val context: WeakReference<Context>) : AnalyticsEngine {
        override fun logEvent(event: Event) {
            // Event is an open class, so this when is not exhaustive, and any other Event subclass
            // falls through without being logged.
            when (event) {
                is EventType.EventCount -> {
                    logSingleEvent(event)
                }
                is EventType.EventWithProperties -> {
                    logEventWithProperties(event)
                }
            }
        }

        private fun logEventWithProperties(event: EventType.EventWithProperties) {
            // If the Context has been garbage-collected, get() returns null and the event is
            // dropped silently.
            context.get()?.let {
                val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(it)
                val bundle = Bundle()
                event.properties.entries.forEach {
                    bundle.putString(it.key, it.value)
                }
                firebaseAnalytics.logEvent(event.name, bundle)
            }
        }

        private fun logSingleEvent(event: EventType.EventCount) {
            context.get()?.let {
                val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(it)
                val bundle = Bundle()
                // The key and value are both the name, so "app_launch" is logged as {"app_launch":
                // "app_launch"}.
                bundle.putString(event.name, event.name)
                firebaseAnalytics.logEvent(event.name, bundle)

            }

        }
    }

}
