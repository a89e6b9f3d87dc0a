/*
 * Four ways an attempt can end: passed or failed when finished, or skipped by the user or the
 * system.
 */
package com.renratro.titan.autodiagnostics

enum class AttemptOutcome {
    finished_pass,
    finished_fail,
    skipped_user,
    skipped_system,
}
