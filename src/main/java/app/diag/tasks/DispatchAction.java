package app.diag.tasks;

import com.renratro.diag.diagnostics.wifi.WifiChipsetOp;
import com.renratro.diag.diagnostics.wifi.WifiHwSupport;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.execution.Scheduler;
import com.renratro.diag.hardware.bluetooth.BtDeviceScanner;

/**
 * An Action1 that routes execute() to one of several fixed handlers, chosen by kind. Kinds 2, 4, 5
 * and the default are in the kept-out DispatchActionLeftover.
 */
public final class DispatchAction implements Action1 {
   public final Object target;
   public final Action1 action;
   // Selects which callback execute() forwards to.
   public final int kind;

   public DispatchAction(Object target, Action1 action, int kind) {
    super();
    this.kind = kind;
    this.target = target;
    this.action = action;
}

   /**
    * What value must be depends on kind: Scheduler for 0 and 1, Boolean for 3.
    */
   public void execute(Object value) {
    Scheduler scheduler;
    switch(this.kind) {
    case 0:
       scheduler = (Scheduler)value;
       WifiChipsetOp.forwardStart((WifiChipsetOp)this.target, this.action, scheduler);
       break;
    case 1:
       scheduler = (Scheduler)value;
       WifiHwSupport.forwardStart((WifiHwSupport)this.target, this.action, scheduler);
       break;
    case 3:
       Boolean enabled = (Boolean)value;
       BtDeviceScanner.resumeAfterPower((BtDeviceScanner)this.target, this.action, enabled);
       break;
    }

}
}
