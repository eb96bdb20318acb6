package com.jallelor.sdk.events.check

// The face check's event and state types, carried on FlowProvider's flows.

class FaceCheckState
class ThisDoEvent
class ThisNewEvent
