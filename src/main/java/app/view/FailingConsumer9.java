/*
 * Consumer2 whose accept always throws what Helpers.failure builds from the value; the target
 * argument is never read.
 */
package app.view;

import soundEffectsOn.Consumer2;
import util.Helpers;

public final class FailingConsumer9 implements Consumer2 {
   public static final FailingConsumer9 INSTANCE = new FailingConsumer9();

   static {
      // Runs once at class initialization, after INSTANCE exists; wraps IndexedProperty(1) in
      // steps 2, 3 and 4.
      Helpers.register(Helpers.path(PropertyType.class, Helpers.step(Helpers.path(PropertyType.class, Helpers.step(Helpers.path(PropertyType.class, Helpers.step(Helpers.path(PropertyType.class, new IndexedProperty(1)), 2)), 3)), 4)));
   }

   // Always throws.
   @Override
   public final void accept(Object value, Object target) {
      throw Helpers.failure(value);
   }
}
