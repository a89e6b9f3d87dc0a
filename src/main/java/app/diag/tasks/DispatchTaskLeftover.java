package app.diag.tasks;

// DispatchTask's default kind, kept out of the build: nothing constructs it, and it calls a
// GpsCoordinates.finishWithResult that exists nowhere. Kinds 0 and 1 (the Wi-Fi diagnostics) are
// built.

import com.renratro.diag.diagnostics.gps.GpsCoordinates;
import com.renratro.diag.engine.util.Action1;

public final class DispatchTaskLeftover implements Runnable {
   public final Object target;
   public final int value;
   public final int kind;
   public final Object argument;

   public DispatchTaskLeftover(int value, Object target, int kind, Object argument) {
    super();
    this.kind = kind;
    this.target = target;
    this.value = value;
    this.argument = argument;
}

   public void run() {
    switch(this.kind) {
    // Any kind outside 0 to 4 lands here, so an unexpected value is treated as the GPS callback.
    default:
       GpsCoordinates.finishWithResult((GpsCoordinates)this.target, (Action1)this.argument, this.value);
    }

}
}
