package app.spec;

/**
 * Base of the connectivity specs (DefaultSpec is the shared one).
 */
public abstract class SpecBase {
   public SpecBase() {
   }

   /**
    * The argument is ignored; this behaves exactly like the no-arg constructor.
    */
   public SpecBase(int defaultMarker) {
      this();
   }
}
