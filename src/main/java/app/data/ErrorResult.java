/*
 * Wraps a failure Throwable as a result object, passing null to the BaseDefaults constructor.
 */
package app.data;

public final class ErrorResult extends BaseDefaults {
   public final Throwable error;

   public ErrorResult(Throwable e) {
      super(null);
      this.error = e;
   }
}
