package app.diag.tasks;

import com.renratro.diag.diagnostics.wifi.WifiChipsetOp;
import com.renratro.diag.engine.telephony.Sequence;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.execution.Scheduler;
import com.renratro.diag.hardware.wifi.WifiHardware;

/**
 * Holds up to four arguments whose types depend on which interface method is called; each method
 * casts them to its own set. fetchConfig (Firebase Remote Config's fetch continuation) is in the
 * kept-out WifiStateCallbackLibrary.
 */
public final class WifiStateCallback implements WifiHardware.WifiChangeListener {
   public final Object target;
   public final Object firstArg;
   public final Object secondArg;
   public final Object thirdArg;
   public final Object fourthArg;

   public WifiStateCallback(Object target, Object firstArg, Object secondArg, Object thirdArg, Object fourthArg) {
    super();
    this.target = target;
    this.firstArg = firstArg;
    this.secondArg = secondArg;
    this.thirdArg = thirdArg;
    this.fourthArg = fourthArg;
}

   public void newState(WifiHardware.WifiState state) {
    WifiChipsetOp.forwardPowerState((WifiChipsetOp)this.target, (Sequence.Fifo)this.firstArg, (Sequence)this.secondArg, (Scheduler)this.thirdArg, (Action1)this.fourthArg, state);
}

}
