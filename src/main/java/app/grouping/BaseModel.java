/*
 * Abstract base whose int constructor ignores its argument and delegates to the no-arg
 * constructor.
 */
package app.grouping;

public abstract class BaseModel {
   public BaseModel() {
   }

   public BaseModel(int defaultMarker) {
      this();
   }
}
