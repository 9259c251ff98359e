/*
 * Consumer2 that rejects every accept call with the exception Helpers.failure builds from the
 * value, and registers one path when the class initializes.
 */
package app.view;

import soundEffectsOn.Consumer2;
import util.Helpers;

public final class FailingConsumer11 implements Consumer2 {
   public static final FailingConsumer11 INSTANCE = new FailingConsumer11();

   static {
      // The path nests IndexedProperty(1) inside steps 2, 3, 4 and 5.
      Helpers.register(Helpers.path(PropertyType.class, Helpers.step(Helpers.path(PropertyType.class, Helpers.step(Helpers.path(PropertyType.class, Helpers.step(Helpers.path(PropertyType.class, Helpers.step(Helpers.path(PropertyType.class, new IndexedProperty(1)), 2)), 3)), 4)), 5)));
   }

   // Always throws.
   @Override
   public final void accept(Object value, Object target) {
      throw Helpers.failure(value);
   }
}
