/*
 * Open base type for every event that AnalyticsManager accepts and forwards.
 */
package com.quarovan.rorbibleipadadhoc.analytics

open class Event
