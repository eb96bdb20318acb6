package com.gallevo.sdk.i

/** Vehicle types by the detector's code (the ordinal); an unknown code is [Unknown]. */
enum class VehicleType {
    Unknown,
    Car,
    Motorcycle,
    Truck
}
