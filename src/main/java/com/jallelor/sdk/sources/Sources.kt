package com.jallelor.sdk.sources

// Metric groups of the reporter that have no members called yet.

interface DetectionSource
interface FrameSource
interface StatsSource
interface RatioSource
