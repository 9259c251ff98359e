package app.view;

import soundEffectsOn.Consumer2;
import util.PaintBuilder;

/**
 * Consumer that throws the failure built for the value; the target is ignored.
 */
public final class FailingConsumer12 implements Consumer2 {
   public static final FailingConsumer12 INSTANCE = new FailingConsumer12();

   static {
      // Runs once at class initialization: IndexedProperty(1) wrapped by one step 2.
      PaintBuilder.register(PaintBuilder.path(PropertyType.class, PaintBuilder.step(PaintBuilder.path(PropertyType.class, new IndexedProperty(1)), 2)));
   }

   // Always throws.
   @Override
   public final void accept(Object value, Object target) {
      throw PaintBuilder.failure(value);
   }
}
