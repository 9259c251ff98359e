/*
 * Presents a backing list as a list whose elements are computed by a transformer on every read,
 * with nothing cached. The constructor chosen records one of three backing/transformer pairs in
 * mode, and every method switches on mode to cast backing and transformer back to the matching
 * types. Reads and iteration go straight to the backing list, so later changes there show through
 * this view. remove(int) writes through to the backing list in modes 0 and 1 and throws
 * UnsupportedOperationException in mode 2.
 */
package app.view;

import com.google.android.gms.internal.ads.MappedListIterator;
import com.google.android.gms.internal.ads.ElementFunction;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.ElementConverter;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.ConvertedListIterator;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.FixedList;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * Random-access view of a backing list whose elements are mapped through a transformer.
 */
public final class TransformedList extends AbstractList implements RandomAccess, Serializable {
   /**
    * Held as Collection so one field serves all modes: a List in modes 0 and 1, a FixedList in
    * mode 2; never null after construction.
    */
   public final Collection backing;
   /**
    * Transformer, ElementFunction or ElementConverter to match mode; applied anew on every get and
    * remove, and stored without a null check.
    */
   public final Object transformer;
   // Selects the backing/transformer pair: 0 Transformer, 1 ElementFunction, 2 FixedList with ElementConverter
   public final int mode;

   /**
    * Answers from the backing list directly, so no transformer runs.
    */
   @Override
   public final boolean isEmpty() {
      switch(this.mode) {
         case 0:
            return ((List)this.backing).isEmpty();
         case 1:
            return ((List)this.backing).isEmpty();
         default:
            FixedList source = (FixedList)this.backing;
            return source.isEmpty();
      }
   }

   /**
    * Fetches the backing element at index and maps it on each call; for backing [a, b, c], get(2)
    * returns the transformer's result for c. An out-of-range index fails in the backing get before
    * any mapping.
    */
   @Override
   public final Object get(int index) {
      Object element;
      switch(this.mode) {
         case 0:
            Object listElement = ((List)this.backing).get(index);
            return ((Transformer)this.transformer).transform(listElement);
         case 1:
            element = ((List)this.backing).get(index);
            return ((ElementFunction)this.transformer).apply(element);
         default:
            FixedList source = (FixedList)this.backing;
            Object sourceElement = source.get(index);
            ElementConverter converter = (ElementConverter)this.transformer;
            return converter.convert(sourceElement);
      }
   }

   /**
    * All three branches are the same: AbstractList's no-argument listIterator() delegates to
    * listIterator(0) below, which picks the mode-specific iterator.
    */
   @Override
   public final Iterator iterator() {
      switch(this.mode) {
         case 0:
            return this.listIterator();
         case 1:
            return this.listIterator();
         default:
            return this.listIterator();
      }
   }

   /**
    * Wraps the backing list's own iterator started at index, passing this list and flag 0 so the
    * wrapper knows its owner is a random-access TransformedList.
    */
   @Override
   public final ListIterator listIterator(int index) {
      ListIterator inner;
      switch(this.mode) {
         case 0:
            inner = ((List)this.backing).listIterator(index);
            // TransformedListIterator reads this list's transformer for each element it yields and
            // throws on add and set.
            return new TransformedListIterator(this, inner, 0);
         case 1:
            inner = ((List)this.backing).listIterator(index);
            return new MappedListIterator(this, inner, 0);
         default:
            FixedList source = (FixedList)this.backing;
            ListIterator sourceIterator = source.listIterator(index);
            return new ConvertedListIterator(this, sourceIterator, 0);
      }
   }

   /**
    * Removes from the backing list first, then returns the mapped form of the removed element, so
    * the transformer runs on an element already gone from the backing list.
    */
   @Override
   public final Object remove(int index) {
      Object removed;
      switch(this.mode) {
         case 0:
            removed = ((List)this.backing).remove(index);
            return ((Transformer)this.transformer).transform(removed);
         case 1:
            removed = ((List)this.backing).remove(index);
            return ((ElementFunction)this.transformer).apply(removed);
         default:
            ((FixedList)this.backing).getClass();
            // Mode 2 refuses removal by index outright, whatever the index.
            throw new UnsupportedOperationException();
      }
   }

   /**
    * Clears through a sub-list view of the backing list, so AbstractList.clear() on this view
    * empties the backing list in modes 0 and 1. The mode 2 source is fixed: a non-empty range
    * fails there with UnsupportedOperationException, and an empty one changes nothing.
    */
   @Override
   public final void removeRange(int fromIndex, int toIndex) {
      switch(this.mode) {
         case 0:
            ((List)this.backing).subList(fromIndex, toIndex).clear();
            return;
         case 1:
            ((List)this.backing).subList(fromIndex, toIndex).clear();
            return;
         default:
            ((FixedList)this.backing).subList(fromIndex, toIndex).clear();
            return;
      }
   }

   /**
    * Mode 2 reads the FixedList's count field rather than calling a size method.
    */
   @Override
   public final int size() {
      switch(this.mode) {
         case 0:
            return ((List)this.backing).size();
         case 1:
            return ((List)this.backing).size();
         default:
            FixedList source = (FixedList)this.backing;
            return source.count;
      }
   }

   /**
    * Mode 0 view pairing a List with a Transformer.
    */
   public TransformedList(List list, Transformer transformer) {
      super();
      this.mode = 0;
      // Throws NullPointerException at once if list is null, so later casts of backing never meet
      // null.
      list.getClass();
      this.backing = list;
      this.transformer = transformer;
   }

   /**
    * Mode 1 view pairing a List with an ElementFunction.
    */
   public TransformedList(List list, ElementFunction transformer) {
      super();
      this.mode = 1;
      list.getClass();
      this.backing = list;
      this.transformer = transformer;
   }

   /**
    * Mode 2 view pairing a FixedList with an ElementConverter.
    */
   public TransformedList(FixedList source, ElementConverter transformer) {
      super();
      this.mode = 2;
      source.getClass();
      this.backing = source;
      this.transformer = transformer;
   }
}
