/*
 * Action1 used with ListUtil.forEach that turns each received string into an InfoGetter and
 * appends it to the list given at construction, which is changed in place.
 */
package com.renratro.diag.deviceinfo;

import com.renratro.diag.engine.util.Action1;

import java.util.ArrayList;

public final class ListAppender implements Action1 {
   public final int kind;
   public final ArrayList list;

   public ListAppender(ArrayList list, int kind) {
      this.kind = kind;
      this.list = list;
   }

   @Override
   public final void execute(Object input) {
      // Kind 0 builds directory getters, and any other kind builds package getters.
      switch(this.kind) {
      case 0:
         DeviceInfos.addDirectoryInfo(this.list, (String)input);
         break;
      default:
         DeviceInfos.addPackageInfo(this.list, (String)input);
      }

   }
}
