package app.diag.tasks;

// DispatchTask's kinds 2 and 3 (androidx.activity's result registry) and 4 (androidx.profileinstaller),
// library internals kept out of the build; the real AndroidX libraries are built instead.

import android.content.IntentSender;

import androidx.activity.ComponentActivity$activityResultRegistry$1;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.profileinstaller.DeviceProfileWriter;

public final class DispatchTaskLibrary implements Runnable {
   public final Object target;
   public final int value;
   public final int kind;
   public final Object argument;

   public DispatchTaskLibrary(int value, Object target, int kind, Object argument) {
    super();
    this.kind = kind;
    this.target = target;
    this.value = value;
    this.argument = argument;
}

   public void run() {
    switch(this.kind) {
    case 2:
       ComponentActivity$activityResultRegistry$1.c((ComponentActivity$activityResultRegistry$1)this.target, this.value, (ActivityResultContract.SynchronousResult)this.argument);
       break;
    case 3:
       ComponentActivity$activityResultRegistry$1.b((ComponentActivity$activityResultRegistry$1)this.target, this.value, (IntentSender.SendIntentException)this.argument);
       break;
    case 4:
       DeviceProfileWriter.a((DeviceProfileWriter)this.target, this.value, this.argument);
       break;
    }

}
}
