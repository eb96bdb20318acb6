package com.gallevo.sdk.i

/** Collision severities by the detector's code (the ordinal); an unknown code is [Unknown]. */
enum class CollisionSeverity {
    Unknown,
    Minor,
    Moderate,
    Severe
}
