/*
 * Empty response model with no fields or methods.
 */
package com.ixritro.facelivenessiproov.server.models.response;

public class FaceLivenessConsumptionResponse {
}
