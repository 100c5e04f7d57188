/*
 * Exposes a shared Action instance built through BaseAction's int constructor with 0.
 */
package app.model;

import app.action.Action;

public final class DefaultAction extends BaseAction implements Action {
   public static final DefaultAction instance = new DefaultAction();

   public DefaultAction() {
      super(0);
   }
}
