/*
 * Watches telephony call-state changes and reports when an incoming call has finished. Each new
 * state is pushed into a three-slot FIFO, and after every push the recent history is tested
 * against two fixed patterns: ringing, off-hook, idle (answered then hung up), or ringing, idle
 * (never answered).
 */
package com.renratro.diag.engine.telephony;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

class IncomingCallDetector extends PhoneStateListener {
  public interface Callbacks {
    void incomingCallCompleted();
  }

  private static final Sequence<Integer> incomingCallEndedPattern =
      new Sequence<>(
          new Integer[] {
            TelephonyManager.CALL_STATE_RINGING,
            TelephonyManager.CALL_STATE_OFFHOOK,
            TelephonyManager.CALL_STATE_IDLE
          });

  private static final Sequence<Integer> incomingCallMissedPattern =
      new Sequence<>(
          new Integer[] {TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_IDLE});

  private final Callbacks callbacks;

  /**
   * Capacity three matches the longest pattern, so older states fall off. For example, the history
   * IDLE, RINGING, IDLE ends with the missed pattern and fires the callback.
   */
  private final Sequence.Fifo<Integer> pattern = new Sequence.Fifo<>(3);

  public IncomingCallDetector(@NonNull Callbacks callbacks) {
    this.callbacks = callbacks;
  }

  @Override
  public void onCallStateChanged(int state, String incomingNumber) {
    super.onCallStateChanged(state, incomingNumber);
    pattern.add(state);
    if (incomingCallEndedPattern.isSuffixOf(pattern)
        || incomingCallMissedPattern.isSuffixOf(pattern)) {
      // If the callbacks do not exist, just return
      if (callbacks != null) {
        callbacks.incomingCallCompleted();
      }
    }
  }
}
