package com.gallevo.sdk.i

/** Directions of impact by the detector's code (the ordinal); an unknown code is [Unknown]. */
enum class ImpactDirection {
    Unknown,
    Front,
    Rear,
    Left,
    Right
}
