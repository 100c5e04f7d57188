/*
 * Exposes a shared SpecBase instance created through the base constructor with 0.
 */
package app.model;

import app.spec.SpecBase;

public final class DefaultSpec extends SpecBase {
   public static final DefaultSpec instance = new DefaultSpec();

   public DefaultSpec() {
      super(0);
   }
}
