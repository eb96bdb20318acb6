package com.jallelor.sdk.core

/**
 * One run of the SDK, from launch to its result.
 */
interface SdkSession
