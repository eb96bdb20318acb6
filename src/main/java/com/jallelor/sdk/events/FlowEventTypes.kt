package com.jallelor.sdk.events

// The capture's other event and state types, carried on FlowProvider's flows.

class ActionState
class CaseEvent
class CameraEvent2
class ConstEvent
class DefaultEvent
class DoubleEvent
class RequestEvent
class ThrowsEvent
