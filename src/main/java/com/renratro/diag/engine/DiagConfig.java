/*
 * Declares an empty configuration class with no fields or methods.
 */
package com.renratro.diag.engine;

public class DiagConfig {

}
