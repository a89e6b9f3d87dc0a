/*
 * Action1 that, given a Context, starts a package lookup (kind 0) or a directory lookup (other
 * kinds) for the stored string, reporting to the stored callback.
 */
package com.renratro.diag.deviceinfo;

import android.content.Context;

import com.renratro.diag.engine.util.Action1;

public final class StorageDirectoryAction implements Action1 {
   public final Action1 action;
   public final int kind;
   public final String path;

   public StorageDirectoryAction(String path, Action1 action, int kind) {
      this.kind = kind;
      this.path = path;
      this.action = action;
   }

   @Override
   public final void execute(Object input) {
      switch(this.kind) {
      case 0:
         PackageInfo.requestPackageInfo(this.path, this.action, (Context)input);
         break;
      // DeviceInfos.fetchDirectoryInfo does not use the Context, so this branch depends only on
      // the path and the callback.
      default:
         DeviceInfos.fetchDirectoryInfo(this.path, this.action, (Context)input);
      }

   }
}
