/*
 * Two-argument combiner whose first argument must be a List; kind 0 delegates to
 * InfoGetter.appendToList, every other kind to InfoGetter.addToList, and it returns what that
 * helper returns.
 */
package com.renratro.diag.deviceinfo;

import com.renratro.diag.engine.util.Function2;

import java.util.List;

public final class ListCombiner implements Function2 {
   public final int kind;

   public ListCombiner(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object apply(Object first, Object second) {
      int kind = this.kind;
      List list = (List)first;
      Object result;
      switch(kind) {
      case 0:
         result = InfoGetter.appendToList(list, second);
         break;
      default:
         result = InfoGetter.addToList(list, second);
      }

      return result;
   }
}
