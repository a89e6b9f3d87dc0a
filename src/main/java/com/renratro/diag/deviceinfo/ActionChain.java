/*
 * Adapts an Action1 callback so that, when it fires, the stored action and function are handed to
 * one of two InfoGetter helpers chosen by kind. Kind 0 expects a Result as input, and every other
 * kind expects a Context.
 */
package com.renratro.diag.deviceinfo;

import android.content.Context;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Function;
import com.renratro.diag.engine.util.Result;

public final class ActionChain implements Action1 {
   public final Action1 action;
   public final Function function;
   public final int kind;

   public ActionChain(Action1 action, Function function, int kind) {
      this.kind = kind;
      this.action = action;
      this.function = function;
   }

   @Override
   public final void execute(Object input) {
      switch(this.kind) {
      case 0:
         InfoGetter.deliverMapped(this.action, this.function, (Result)input);
         break;
      default:
         InfoGetter.runWithContext(this.action, this.function, (Context)input);
      }

   }
}
