/*
 * Binds a Context and a callback into an Action1 that either gathers package info for a received
 * List or runs a received InfoGetter on the stored Context.
 */
package com.renratro.diag.deviceinfo;

import android.content.Context;

import com.renratro.diag.engine.util.Action1;

import java.util.List;

public final class ContextActionRunner implements Action1 {
   public final Action1 action;
   public final Context context;
   public final int kind;

   /**
    * Argument order alone picks the behaviour: (Context, Action1) sets kind 0, the list-collecting
    * path, so the input must be a List.
    */
   public ContextActionRunner(Context context, Action1 action) {
      this.kind = 0;
      this.context = context;
      this.action = action;
   }

   /**
    * (Action1, Context) sets kind 1, so the input must be an InfoGetter.
    */
   public ContextActionRunner(Action1 action, Context context) {
      this.kind = 1;
      this.action = action;
      this.context = context;
   }

   @Override
   public final void execute(Object input) {
      switch(this.kind) {
      case 0:
         PackageInfo.collectPackagesInfo(this.context, this.action, (List)input);
         break;
      default:
         InfoGetter.runOnContext((InfoGetter)input, this.action, this.context);
      }

   }
}
