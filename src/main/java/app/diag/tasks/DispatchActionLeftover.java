package app.diag.tasks;

// tasks.DispatchAction's kinds 4, 5 and the default, kept out of the build. Nothing constructs them:
// 4 needs a WifiInfo.collect that exists nowhere, 5 and the default call GpsCoordinates.startLocation
// and NfcHwSupport.checkHardware, which are private and take other arguments. Kinds 0 to 3 are built.

import android.content.Context;

import com.renratro.diag.deviceinfo.wifi.WifiInfo;
import com.renratro.diag.diagnostics.gps.GpsCoordinates;
import com.renratro.diag.diagnostics.nfc.NfcHwSupport;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.execution.Interval;
import com.renratro.diag.execution.Scheduler;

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
