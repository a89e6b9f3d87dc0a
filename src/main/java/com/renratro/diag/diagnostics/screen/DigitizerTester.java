/*
 * Declares no methods and only names a digitizer tester type.
 */
package com.renratro.diag.diagnostics.screen;

public interface DigitizerTester {
}
