package com.jallelor.sdk.events.quality

// The face quality's event and state types, carried on FlowProvider's flows.

class DoEvent
class FaceQualityState
class ForEvent
class IntEvent
