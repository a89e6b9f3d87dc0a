/*
 * Empty interface for audio controllers; it declares no methods.
 */
package com.renratro.diag.engine.audio;

public interface AudioController {
}
