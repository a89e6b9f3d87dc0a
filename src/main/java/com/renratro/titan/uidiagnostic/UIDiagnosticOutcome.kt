/*
 * Closed set of four outcome values; each constant's name() is its lowercase name.
 */
package com.renratro.titan.uidiagnostic

enum class UIDiagnosticOutcome() {
    finished,
    timeout,
    back_button,
    background
}
