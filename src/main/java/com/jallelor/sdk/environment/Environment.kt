package com.jallelor.sdk.environment

/**
 * The environment that the SDK's parts run in.
 */
class Environment
