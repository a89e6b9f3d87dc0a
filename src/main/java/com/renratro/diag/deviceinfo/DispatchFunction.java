/*
 * Turns an incoming callback into a getter run, using the stored source according to kind.
 */
package com.renratro.diag.deviceinfo;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Function;
import com.renratro.diag.engine.util.Functions;
import com.renratro.diag.execution.Interval;

public final class DispatchFunction implements Function {
   public final int kind;
   public final Object source;

   /**
    * The source is an Interval for kind 0, a Function for kind 1 and an InfoGetter for any other
    * kind; apply casts it accordingly.
    */
   public DispatchFunction(Object source, int kind) {
      this.kind = kind;
      this.source = source;
   }

   @Override
   public final Object apply(Object input) {
      Object result;
      // The input is cast to Action1 whatever the kind.
      switch(this.kind) {
      case 0:
         result = DeviceInfos.wifiNetworksAction((Interval)this.source, (Action1)input);
         break;
      case 1:
         result = InfoGetter.invokeAsync((Function)this.source, (Action1)input);
         break;
      default:
         result = InfoGetter.runGetter((InfoGetter)this.source, (Action1)input);
      }

      return result;
   }

   @Override
   public final Function compose(Function next) {
      int kind = this.kind;
      return Functions.compose(this, next);
   }
}
