package app.view;

import java.util.Iterator;
import java.util.Map;

/**
 * Iterates over the values of an iterator of map entries.
 */
public final class EntryValueIterator extends TransformingIterator {
   public EntryValueIterator(Iterator iterator) {
      super(iterator);
   }

   @Override
   public final Object transform(Object element) {
      // Every element must be a Map.Entry; anything else fails with ClassCastException when
      // transformed.
      Map.Entry entry = (Map.Entry)element;
      return entry.getValue();
   }
}
