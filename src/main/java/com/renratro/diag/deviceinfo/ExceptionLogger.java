/*
 * Action1 that passes each received RuntimeException to InfoGetter.logException; any other input
 * type fails the cast.
 */
package com.renratro.diag.deviceinfo;

import com.renratro.diag.engine.util.Action1;

public final class ExceptionLogger implements Action1 {
   @Override
   public final void execute(Object input) {
      InfoGetter.logException((RuntimeException)input);
   }
}
