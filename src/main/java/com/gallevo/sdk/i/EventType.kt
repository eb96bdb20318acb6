/*
 * Kinds of driving event; Event uploads the constant's name.
 */
package com.gallevo.sdk.i

enum class EventType {
    Accident,
    Collision,
    HardBraking
}
