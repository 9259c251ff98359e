package app.view;

import com.google.android.gms.internal.ads.iv;
import com.google.android.gms.internal.ads.ku;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.h3_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.q3;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.r3;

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
   public final Collection backing;
   public final Object transformer;
   // Selects the backing/transformer pair: 0 Transformer, 1 ku, 2 r3 with h3_2
   public final int mode;

   @Override
   public final boolean isEmpty() {
      switch(this.mode) {
         case 0:
            return ((List)this.backing).isEmpty();
         case 1:
            return ((List)this.backing).isEmpty();
         default:
            r3 source = (r3)this.backing;
            return source.isEmpty();
      }
   }

   /**
    * Maps on every call and keeps no result, so repeated reads re-run the transformer.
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
            return ((ku)this.transformer).apply(element);
         default:
            r3 source = (r3)this.backing;
            Object sourceElement = source.get(index);
            h3_2 converter = (h3_2)this.transformer;
            return converter.d(sourceElement);
      }
   }

   /**
    * All modes go through listIterator(0), so iteration walks the backing iterator rather than
    * calling get(index).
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
    * The index is passed through unchanged; the backing list rejects out-of-range values.
    */
   @Override
   public final ListIterator listIterator(int index) {
      ListIterator inner;
      switch(this.mode) {
         case 0:
            inner = ((List)this.backing).listIterator(index);
            return new TransformedListIterator(this, inner, 0);
         case 1:
            inner = ((List)this.backing).listIterator(index);
            return new iv(this, inner, 0);
         default:
            r3 source = (r3)this.backing;
            ListIterator sourceIterator = source.listIterator(index);
            return new q3(this, sourceIterator, 0);
      }
   }

   /**
    * Removal happens in the backing list and the mapped removed element is returned; mode 2 throws
    * UnsupportedOperationException instead.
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
            return ((ku)this.transformer).apply(removed);
         default:
            ((r3)this.backing).getClass();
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
            ((r3)this.backing).subList(fromIndex, toIndex).clear();
            return;
      }
   }

   @Override
   public final int size() {
      switch(this.mode) {
         case 0:
            return ((List)this.backing).size();
         case 1:
            return ((List)this.backing).size();
         default:
            r3 source = (r3)this.backing;
            return source.k;
      }
   }

   /**
    * A null list fails with NullPointerException before any field is set. The transformer is not
    * checked; a null one fails only on the first mapping.
    */
   public TransformedList(List list, Transformer transformer) {
      super();
      this.mode = 0;
      list.getClass();
      this.backing = list;
      this.transformer = transformer;
   }

   public TransformedList(List list, ku transformer) {
      super();
      this.mode = 1;
      list.getClass();
      this.backing = list;
      this.transformer = transformer;
   }

   public TransformedList(r3 source, h3_2 transformer) {
      super();
      this.mode = 2;
      // A null source fails with NullPointerException before any field is set.
      source.getClass();
      this.backing = source;
      this.transformer = transformer;
   }
}
