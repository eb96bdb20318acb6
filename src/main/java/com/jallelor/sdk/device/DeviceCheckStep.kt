package com.jallelor.sdk.device

/**
 * A pending step of the device check, held on the capture's flows until it is resolved.
 */
class DeviceCheckStep
