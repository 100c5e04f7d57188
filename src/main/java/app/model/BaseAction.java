/*
 * Abstract Dispatchable base whose int constructor ignores its value and chains to the no-arg
 * constructor.
 */
package app.model;

public abstract class BaseAction implements Dispatchable {
   public BaseAction() {
   }

   public BaseAction(int defaultMarker) {
      this();
   }
}
