/*
 * Selects which input DigitizerCanvasView forwards: finger touches, stylus touches or hover.
 */
package com.renratro.diag.diagnostics.screen;

enum InteractionMode {
  FINGER,
  STYLUS,
  HOVER
}
