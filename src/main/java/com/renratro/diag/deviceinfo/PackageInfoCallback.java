/*
 * Receives package lookup success and error callbacks and forwards them to PackageInfo helpers,
 * with the stored target interpreted by kind.
 */
package com.renratro.diag.deviceinfo;

import com.renratro.diag.engine.info.PackageInfoProvider;
import com.renratro.diag.engine.info.PackageInformation;
import com.renratro.diag.engine.util.Action1;

import java.util.concurrent.CountDownLatch;

public final class PackageInfoCallback implements PackageInfoProvider.GetPackageInfoCallback,
        PackageInfoProvider.GetPackageErrorCallback {
   public final int kind;
   public final Object target;

   public PackageInfoCallback(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * Success casts the target to Action1 whatever the kind, so it works only for instances whose
    * target is an Action1.
    */
   @Override
   public void onComplete(PackageInformation information) {
      PackageInfo.deliverPackageInfo((Action1)this.target, information);
   }

   /**
    * On error, kind 1 reports to the Action1 target, while any other kind treats the target as a
    * CountDownLatch.
    */
   @Override
   public void onError(Throwable error, String message) {
      switch(this.kind) {
      case 1:
         PackageInfo.deliverPackageError((Action1)this.target, error, message);
         break;
      default:
         PackageInfo.countDownOnError((CountDownLatch)this.target, error, message);
      }

   }
}
