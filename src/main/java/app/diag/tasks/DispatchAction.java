package app.diag.tasks;

import app.nordedex.AutoDiagnosticRunner;

import com.renratro.diag.diagnostics.wifi.WifiChipsetOp;
import com.renratro.diag.diagnostics.wifi.WifiHwSupport;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.execution.Scheduler;
import com.renratro.diag.hardware.bluetooth.BtDeviceScanner;

/**
 * An Action1 that routes execute() to one of several fixed handlers, chosen by kind. Kinds 4, 5 and
 * the default are in the kept-out DispatchActionLeftover.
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
    * What value must be depends on kind: Scheduler for 0, 1 and 2, Boolean for 3.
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
    case 2:
       scheduler = (Scheduler)value;
       // The same callback is handed to both the listener and the subscription callback, so both
       // report to one caller.
       Action1 callback = this.action;
       AutoDiagnosticRunner request = (AutoDiagnosticRunner)this.target;
       int listenerKind = 1;
       request.infoGetter.subscribe(new ActionListener(scheduler, callback, listenerKind), new SubscriptionCallback(scheduler, callback, request)).execute(request.context);
       break;
    case 3:
       Boolean enabled = (Boolean)value;
       BtDeviceScanner.resumeAfterPower((BtDeviceScanner)this.target, this.action, enabled);
       break;
    }

}
}
