/*
 * Exposes Dimens.width and Dimens.height through getters. The small-size getters delegate to the
 * value getters, so both pairs read the same static fields at call time.
 */
package app.ui.picker;

import app.resources.Dimens;

public abstract class ScreenSizesKt {
   public static final int getSmallWidth() {
      return getWidthValue();
   }

   public static final int getSmallHeight() {
      return getHeightValue();
   }

   public static final int getWidthValue() {
      return Dimens.width;
   }

   public static final int getHeightValue() {
      return Dimens.height;
   }
}
