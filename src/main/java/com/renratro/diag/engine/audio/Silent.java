package com.renratro.diag.engine.audio;

/**
 * The two different ringer states.
 */
enum Silent {

    /**
     * Vibrate is reported as silent too.
     */
    silent,
    notSilent
}
