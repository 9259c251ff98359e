/*
 * The same three-mode mapped view as TransformedList, built on AbstractSequentialList, which
 * serves get, set, add and iterator through listIterator(index). The constructor chosen fixes
 * mode, and each method casts backing and transformer back by mode. This class only defines
 * isEmpty, size, listIterator and removeRange; nothing is cached, and the backing list stays the
 * only store.
 */
package app.view;

import com.google.android.gms.internal.ads.MappedListIterator;
import com.google.android.gms.internal.ads.ElementFunction;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.ElementConverter;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.ConvertedListIterator;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.FixedList;

import java.io.Serializable;
import java.util.AbstractSequentialList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

/**
 * Sequential view of a backing list whose elements are mapped through a transformer.
 */
public final class TransformedSequentialList extends AbstractSequentialList implements Serializable {
   /**
    * List in modes 0 and 1, FixedList in mode 2; never null after construction.
    */
   public final Collection backing;
   /**
    * Transformer, ElementFunction or ElementConverter to match mode; mode 0 iterators read it from
    * this field.
    */
   public final Object transformer;
   // Selects the backing/transformer pair: 0 Transformer, 1 ElementFunction, 2 FixedList with ElementConverter
   public final int mode;

   /**
    * Answers from the backing list directly, without mapping or iterating.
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
    * Every positional access of this view goes through here. Flag 1 marks the owner as a
    * TransformedSequentialList, which TransformedListIterator.transform needs to cast it
    * correctly. In mode 0, inherited set and add therefore fail with that iterator's
    * UnsupportedOperationException.
    */
   @Override
   public final ListIterator listIterator(int index) {
      ListIterator inner;
      switch(this.mode) {
         case 0:
            inner = ((List)this.backing).listIterator(index);
            return new TransformedListIterator(this, inner, 1);
         case 1:
            inner = ((List)this.backing).listIterator(index);
            return new MappedListIterator(this, inner, 1);
         default:
            FixedList source = (FixedList)this.backing;
            ListIterator sourceIterator = source.listIterator(index);
            return new ConvertedListIterator(this, sourceIterator, 1);
      }
   }

   /**
    * Clears through a sub-list view of the backing list, so clearing this view empties the backing
    * list in modes 0 and 1. The mode 2 source is fixed: a non-empty range fails there with
    * UnsupportedOperationException, and an empty one changes nothing.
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
    * Taken from the backing list without mapping; mode 2 reads the FixedList's count field
    * directly.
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
   public TransformedSequentialList(List list, Transformer transformer) {
      super();
      this.mode = 0;
      // Throws NullPointerException at once if list is null; the transformer is stored unchecked.
      list.getClass();
      this.backing = list;
      this.transformer = transformer;
   }

   /**
    * Mode 1 view pairing a List with an ElementFunction.
    */
   public TransformedSequentialList(List list, ElementFunction transformer) {
      super();
      this.mode = 1;
      list.getClass();
      this.backing = list;
      this.transformer = transformer;
   }

   /**
    * Mode 2 view pairing a FixedList with an ElementConverter.
    */
   public TransformedSequentialList(FixedList source, ElementConverter transformer) {
      super();
      this.mode = 2;
      source.getClass();
      this.backing = source;
      this.transformer = transformer;
   }
}
