/*
 * Turns a callback into an Action1 for a named package (kind 0) or a named directory (other
 * kinds); DeviceInfos.getPackageInfo and getDirectoryInfo wrap it with InfoGetter.from.
 */
package com.renratro.diag.deviceinfo;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Function;
import com.renratro.diag.engine.util.Functions;

public final class PackageInfoFunction implements Function {
   public final int kind;
   public final String text;

   public PackageInfoFunction(String text, int kind) {
      this.kind = kind;
      this.text = text;
   }

   @Override
   public final Object apply(Object input) {
      Action1 result;
      switch(this.kind) {
      case 0:
         result = DeviceInfos.packageInfoAction(this.text, (Action1)input);
         break;
      // For the directory case, the returned action still needs a Context before any lookup
      // starts.
      default:
         result = DeviceInfos.directoryInfoAction(this.text, (Action1)input);
      }

      return result;
   }

   @Override
   public final Function compose(Function next) {
      int kind = this.kind;
      return Functions.compose(this, next);
   }
}
