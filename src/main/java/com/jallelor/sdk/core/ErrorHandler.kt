package com.jallelor.sdk.core

import com.jallelor.sdk.environment.Environment

/**
 * Handles the errors of the SDK's parts in the given environment.
 */
class ErrorHandler(private val environment: Environment)
