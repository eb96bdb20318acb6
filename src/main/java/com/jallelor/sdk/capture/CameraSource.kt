package com.jallelor.sdk.capture

/**
 * Where the capture's camera frames come from.
 */
interface CameraSource
