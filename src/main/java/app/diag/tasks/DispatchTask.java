package app.diag.tasks;

import com.renratro.diag.diagnostics.InterruptibleDiagnostic;
import com.renratro.diag.diagnostics.wifi.WifiChipsetOp;
import com.renratro.diag.diagnostics.wifi.WifiHwSupport;
import com.renratro.diag.engine.util.Action1;

/**
 * Runs one of several fixed callbacks, chosen by kind, so a single Runnable type can carry any of
 * them. Kinds 2 to 4 (AndroidX internals) are in the kept-out DispatchTaskLibrary, the default in
 * the kept-out DispatchTaskLeftover.
 */
public final class DispatchTask implements Runnable {
   public final Object target;
   public final int value;
   // Selects which callback run() forwards to.
   public final int kind;
   public final Object argument;

   /**
    * Stores the diagnostic as target and the action as argument, so kinds 0, 1 and the default can
    * cast them back.
    */
   public DispatchTask(InterruptibleDiagnostic diagnostic, Action1 action, int value, int kind) {
    super();
    this.kind = kind;
    this.target = diagnostic;
    this.argument = action;
    this.value = value;
}

   public DispatchTask(int value, Object target, int kind, Object argument) {
    super();
    this.kind = kind;
    this.target = target;
    this.value = value;
    this.argument = argument;
}

   public void run() {
    // Each kind casts target and argument to its own types; a kind paired with the wrong objects
    // fails with ClassCastException.
    switch(this.kind) {
    case 0:
       WifiChipsetOp.forwardSendResult((WifiChipsetOp)this.target, (Action1)this.argument, this.value);
       break;
    case 1:
       WifiHwSupport.forwardSendResult((WifiHwSupport)this.target, (Action1)this.argument, this.value);
       break;
    }

}
}
