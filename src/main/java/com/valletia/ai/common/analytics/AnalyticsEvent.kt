package com.valletia.ai.common.analytics

/** The impression code's name for the app's analytics event. */
typealias AnalyticsEvent = unnamed.AnalyticsEvent
