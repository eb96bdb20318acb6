package com.ixritro.facelivenessiproov.input.jallelor;

/**
 * Filter choice in the jalleLor input options; only these two values exist.
 */
public enum Filter {
    NATURAL,
    LINE_DRAWING
}
