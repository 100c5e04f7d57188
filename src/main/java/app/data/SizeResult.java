/*
 * Immutable width and height pair used as a result, built on BaseDefaults with a null argument.
 */
package app.data;

public final class SizeResult extends BaseDefaults {
   public final int width;
   public final int height;

   public SizeResult(int w, int h) {
      super(null);
      this.width = w;
      this.height = h;
   }
}
