package com.jallelor.sdk.events

import com.jallelor.sdk.sources.DetectionSource
import com.jallelor.sdk.sources.FrameSource
import com.jallelor.sdk.sources.RatioSource
import com.jallelor.sdk.sources.StatsSource

// The reporter's metric groups that have no calls of their own yet.

internal class DetectionSourceImpl(private val owner: EventReporter) : DetectionSource
internal class FrameSourceImpl(private val owner: EventReporter) : FrameSource
internal class StatsSourceImpl(private val owner: EventReporter) : StatsSource
internal class RatioSourceImpl(private val owner: EventReporter) : RatioSource
