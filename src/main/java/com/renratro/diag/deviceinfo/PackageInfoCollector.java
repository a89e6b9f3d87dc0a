/*
 * Action1 with three untyped slots whose meaning depends on kind.
 */
package com.renratro.diag.deviceinfo;

import android.content.Context;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Function2;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

public final class PackageInfoCollector implements Action1 {
   public final Object first;
   public final int kind;
   public final Object second;
   public final Object third;

   public PackageInfoCollector(Object first, Object second, Object third, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   @Override
   public final void execute(Object input) {
      switch(this.kind) {
      // Kind 0: the slots are a Context, a ConcurrentLinkedQueue and a CountDownLatch, and the
      // input is a package name; both concurrent types can be used from several threads at once.
      case 0:
         PackageInfo.fetchPackageInfo((Context)this.first, (ConcurrentLinkedQueue)this.second, (CountDownLatch)this.third, (String)input);
         break;
      // Other kinds: the slots are an Action1, a Function2 and a List, and the input is one result
      // handed to InfoGetter.collectResult.
      default:
         InfoGetter.collectResult((Action1)this.first, (Function2)this.second, (List)this.third, input);
      }

   }
}
