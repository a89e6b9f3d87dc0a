/*
 * Pairs one int with an input and returns the result of an app-usage, Rule or Torch helper chosen
 * by kind.
 */
package com.renratro.diag.deviceinfo;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Function;
import com.renratro.diag.engine.util.Functions;
import com.renratro.diag.engine.util.Rule;
import com.renratro.diag.hardware.flash.Torch;

public final class ParameterizedFunction implements Function {
   public final int kind;
   public final int value;

   /**
    * The value is a day count for kind 0; for kinds 1, 2 and the rest, it is the first argument
    * given to Rule.equalsInt, Rule.isAtLeast or Torch.SAFE.matchesFacing.
    */
   public ParameterizedFunction(int value, int kind) {
      this.kind = kind;
      this.value = value;
   }

   @Override
   public final Object apply(Object input) {
      Object result;
      // Kind 0 casts the input to Action1, and all other kinds cast it to Integer.
      switch(this.kind) {
      case 0:
         result = DeviceInfos.getAppUsage(this.value, (Action1)input);
         break;
      case 1:
         result = Rule.equalsInt(this.value, (Integer)input);
         break;
      case 2:
         result = Rule.isAtLeast(this.value, (Integer)input);
         break;
      default:
         result = Torch.SAFE.matchesFacing(this.value, (Integer)input);
      }

      return result;
   }

   @Override
   public final Function compose(Function next) {
      int kind = this.kind;
      return Functions.compose(this, next);
   }
}
