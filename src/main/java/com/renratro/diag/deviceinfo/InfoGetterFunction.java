/*
 * Binds a getter and an argument into a Function whose apply calls one of four InfoGetter helpers
 * selected by kind.
 */
package com.renratro.diag.deviceinfo;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Function;
import com.renratro.diag.engine.util.Function2;
import com.renratro.diag.engine.util.Functions;

import java.util.List;

public final class InfoGetterFunction implements Function {
   public final Object argument;
   public final Object getter;
   public final int kind;

   public InfoGetterFunction(InfoGetter getter, Object argument, int kind) {
      this.kind = kind;
      this.getter = getter;
      this.argument = argument;
   }

   /**
    * This overload fixes kind 3 and accepts any Object as the first value; apply then calls
    * applyPair with the Function2 first and the stored object second.
    */
   public InfoGetterFunction(Object getter, Function2 argument) {
      this.kind = 3;
      this.argument = argument;
      this.getter = getter;
   }

   @Override
   public final Object apply(Object input) {
      Object result;
      switch(this.kind) {
      // Kinds 0 to 2 cast the stored getter to InfoGetter. Kind 1 also needs a ListCombiner
      // argument and a List input, and kind 2 needs a Function argument and an Action1 input.
      case 0:
         result = InfoGetter.zipWithValue((InfoGetter)this.getter, (Function2)this.argument, input);
         break;
      case 1:
         result = InfoGetter.foldList((InfoGetter)this.getter, (ListCombiner)this.argument, (List)input);
         break;
      case 2:
         result = InfoGetter.runMapped((InfoGetter)this.getter, (Function)this.argument, (Action1)input);
         break;
      default:
         result = InfoGetter.applyPair((Function2)this.argument, this.getter, input);
      }

      return result;
   }

   @Override
   public final Function compose(Function next) {
      int kind = this.kind;
      return Functions.compose(this, next);
   }
}
