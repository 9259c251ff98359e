/*
 * Consumer2 whose accept always throws the failure built from the value, plus a path registered at
 * class initialization.
 */
package app.view;

import soundEffectsOn.Consumer2;
import util.Helpers;

public final class FailingConsumer7 implements Consumer2 {
   public static final FailingConsumer7 INSTANCE = new FailingConsumer7();

   static {
      // One step, 2, wraps IndexedProperty(1).
      Helpers.register(Helpers.path(PropertyType.class, Helpers.step(Helpers.path(PropertyType.class, new IndexedProperty(1)), 2)));
   }

   // Always throws.
   @Override
   public final void accept(Object value, Object target) {
      throw Helpers.failure(value);
   }
}
