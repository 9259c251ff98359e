/*
 * Consumer2 whose accept always throws the failure built from the value, and registers one path at
 * class initialization.
 */
package app.view;

import soundEffectsOn.Consumer2;
import util.Helpers;

public final class FailingConsumer8 implements Consumer2 {
   public static final FailingConsumer8 INSTANCE = new FailingConsumer8();

   static {
      // No step wraps IndexedProperty(1) here.
      Helpers.register(Helpers.path(PropertyType.class, new IndexedProperty(1)));
   }

   // Always throws.
   @Override
   public final void accept(Object value, Object target) {
      throw Helpers.failure(value);
   }
}
