/*
 * Routes one incoming value to a PackageInfo, DeviceInfos or InfoGetter static helper chosen by
 * kind, passing along the stored callback. The kind fixes the input type: kinds 0, 3 and any
 * unlisted kind cast it to RuntimeException, kinds 1 and 2 cast it to Context, and kind 4 forwards
 * it uncast.
 */
package com.renratro.diag.deviceinfo;

import android.content.Context;

import com.renratro.diag.engine.util.Action1;

public final class ActionDispatcher implements Action1 {
   public final Action1 action;
   public final int kind;

   public ActionDispatcher(Action1 action, int kind) {
      this.kind = kind;
      this.action = action;
   }

   @Override
   public final void execute(Object input) {
      switch(this.kind) {
      case 0:
         PackageInfo.reportPackageFailure(this.action, (RuntimeException)input);
         break;
      case 1:
         PackageInfo.loadInstalledPackagesInfo((Context)input, this.action);
         break;
      case 2:
         DeviceInfos.startBatteryScan(this.action, (Context)input);
         break;
      case 3:
         InfoGetter.reportFailure(this.action, (RuntimeException)input);
         break;
      case 4:
         InfoGetter.deliverSuccess(this.action, input);
         break;
      default:
         InfoGetter.reportError(this.action, (RuntimeException)input);
      }

   }
}
