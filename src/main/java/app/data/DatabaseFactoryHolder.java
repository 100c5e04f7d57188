/*
 * Hands out the shared DefaultFactory instance as the DatabaseFactory implementation.
 */
package app.data;

import app.factory.DefaultFactory;

public abstract class DatabaseFactoryHolder {
   public static final DatabaseFactory getFactory() {
      return DefaultFactory.instance;
   }
}
