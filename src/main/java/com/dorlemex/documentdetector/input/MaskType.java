/*
 * Mask styles a configuration can choose; the Builder uses DEFAULT unless setMask(MaskType)
 * changes it.
 */
package com.dorlemex.documentdetector.input;

public enum MaskType {
    DEFAULT,
    DETAILED,
    NONE
}
