package com.dorlemex.documentdetector.input;

/**
 * Passport issuing countries that a detector may allow. No code reads a value of it yet.
 */
public enum CountryCodesList {
}
