package app.diag.tasks;

import android.content.Context;

import com.renratro.diag.deviceinfo.wifi.WifiInfo;
import com.renratro.diag.diagnostics.gps.GpsCoordinates;
import com.renratro.diag.diagnostics.nfc.NfcHwSupport;
import com.renratro.diag.diagnostics.wifi.WifiChipsetOp;
import com.renratro.diag.diagnostics.wifi.WifiHwSupport;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.execution.Interval;
import com.renratro.diag.execution.Scheduler;
import com.renratro.diag.hardware.bluetooth.BtDeviceScanner;

import flow.FlowRequest;

import listener.ActionListener;

import subscription.SubscriptionCallback;

/**
 * An Action1 that routes execute() to one of several fixed handlers, chosen by kind.
 */
public final class DispatchAction implements Action1 {
   public final Object target;
   public final Action1 action;
   // Selects which callback execute() forwards to.
   public final int kind;

   /**
    * Always uses kind 4, the WifiInfo path, which expects a Context as the executed value.
    */
   public DispatchAction(Interval interval, Action1 action) {
    super();
    this.kind = 4;
    this.action = action;
    this.target = interval;
}

   public DispatchAction(Object target, Action1 action, int kind) {
    super();
    this.kind = kind;
    this.target = target;
    this.action = action;
}

   /**
    * What value must be depends on kind: Scheduler for 0, 1, 2, 5 and the default, Boolean for 3,
    * Context for 4.
    */
   public void execute(Object value) {
    Scheduler scheduler;
    ActionListener listener;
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
       FlowRequest request = (FlowRequest)this.target;
       int listenerKind = 1;
       request.flow.subscribe(new ActionListener(scheduler, callback, listenerKind), new SubscriptionCallback(scheduler, callback, request)).execute(request.input);
       break;
    case 3:
       // Kind 3 needs an ActionListener stored in the action field; another Action1 there fails
       // the cast.
       listener = (ActionListener)this.action;
       Boolean enabled = (Boolean)value;
       BtDeviceScanner.handleEnabled((BtDeviceScanner)this.target, listener, enabled);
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
