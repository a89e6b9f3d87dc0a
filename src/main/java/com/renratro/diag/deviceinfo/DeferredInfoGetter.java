/*
 * Holds a getter, a combiner and a list until a callback arrives, then starts InfoGetter.foldAsync
 * with all four.
 */
package com.renratro.diag.deviceinfo;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Function;
import com.renratro.diag.engine.util.Function2;
import com.renratro.diag.engine.util.Functions;

import java.util.List;

public final class DeferredInfoGetter implements Function {
   public final Function2 combiner;
   public final InfoGetter getter;
   public final List items;

   public DeferredInfoGetter(InfoGetter getter, Function2 combiner, List items) {
      this.getter = getter;
      this.combiner = combiner;
      this.items = items;
   }

   /**
    * The input must be the Action1 that receives the folded outcome, and whatever foldAsync
    * returns is returned unchanged.
    */
   @Override
   public final Object apply(Object input) {
      return InfoGetter.foldAsync(this.getter, this.combiner, this.items, (Action1)input);
   }

   @Override
   public final Function compose(Function next) {
      return Functions.compose(this, next);
   }
}
