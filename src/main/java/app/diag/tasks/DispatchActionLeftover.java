package app.diag.tasks;

// tasks.DispatchAction's kinds 2, 4, 5 and the default, kept out of the build. Kind 2 (a flow run
// whose results go to the scheduler) needs flow.FlowRequest, listener.ActionListener and
// subscription.SubscriptionCallback, which exist nowhere, and its one caller, AutoDiagnosticRunner,
// passes itself where the FlowRequest is expected (its start writes the run out instead). Nothing
// constructs kinds 4, 5 and the default: 4 needs a WifiInfo.collect that exists nowhere, 5 and the
// default call GpsCoordinates.startLocation and NfcHwSupport.checkHardware, which are private and
// take other arguments. Kinds 0, 1 and 3 are built.

import android.content.Context;

import com.renratro.diag.deviceinfo.wifi.WifiInfo;
import com.renratro.diag.diagnostics.gps.GpsCoordinates;
import com.renratro.diag.diagnostics.nfc.NfcHwSupport;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.execution.Interval;
import com.renratro.diag.execution.Scheduler;

import flow.FlowRequest;

import listener.ActionListener;

import subscription.SubscriptionCallback;

public final class DispatchActionLeftover implements Action1 {
   public final Object target;
   public final Action1 action;
   public final int kind;

   /**
    * Always uses kind 4, the WifiInfo path, which expects a Context as the executed value.
    */
   public DispatchActionLeftover(Interval interval, Action1 action) {
    super();
    this.kind = 4;
    this.action = action;
    this.target = interval;
}

   public DispatchActionLeftover(Object target, Action1 action, int kind) {
    super();
    this.kind = kind;
    this.target = target;
    this.action = action;
}

   public void execute(Object value) {
    Scheduler scheduler;
    switch(this.kind) {
    case 2:
       scheduler = (Scheduler)value;
       // The same callback is handed to both the listener and the subscription callback, so both
       // report to one caller.
       Action1 callback = this.action;
       FlowRequest request = (FlowRequest)this.target;
       int listenerKind = 1;
       request.flow.subscribe(new ActionListener(scheduler, callback, listenerKind), new SubscriptionCallback(scheduler, callback, request)).execute(request.input);
       break;
    case 4:
       WifiInfo.collect(this.action, (Interval)this.target, (Context)value);
       break;
    case 5:
       scheduler = (Scheduler)value;
       GpsCoordinates.startLocation((GpsCoordinates)this.target, this.action, scheduler);
       break;
    // Any kind above 5 lands here and is routed to the NFC hardware check.
    default:
       scheduler = (Scheduler)value;
       NfcHwSupport.checkHardware((NfcHwSupport)this.target, this.action, scheduler);
    }

}
}
