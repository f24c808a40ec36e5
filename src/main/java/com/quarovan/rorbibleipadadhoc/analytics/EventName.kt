/*
 * Marker annotation with source retention, so it is discarded at compile time.
 */
package com.quarovan.rorbibleipadadhoc.analytics

@Retention(AnnotationRetention.SOURCE)
annotation class EventName
