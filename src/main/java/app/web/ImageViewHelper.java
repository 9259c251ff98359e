/*
 * Packs several unrelated roles into three public fields, and the constructor decides which role
 * an instance plays. Built with an ImageView, it loads image and tint attributes and reapplies the
 * tint. Built with no arguments, it is a growing array of key/value pairs. Built with an
 * EventBuilder, it encodes a log event to bytes, and emit dispatches through an EventHost. Each
 * method casts view and config to the type its role needs, so calling a method from another role
 * fails with a ClassCastException.
 */
package app.web;

import app.support.DrawableRes;
import app.support.LogRecord;

import app.view.EventEncoder;
import app.view.EventWrapper;
import app.view.EventWriter;
import app.view.LogConfig;

import app.work.EventSink;

import app.tint.Drawables;
import app.tint.TintHelper;
import app.tint.TintList;

import app.dispatch.EventDispatcher;
import app.dispatch.EventHost;
import app.events.EventBuilder;
import app.events.EventType;
import app.styleable.ViewAttrs;
import app.values.EntryValue;
import app.viewattrs.ViewAttributes;
import app.widgets.ImageViewBinder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.google.android.gms.internal.ads.StyledAttributes;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;

public final class ImageViewHelper implements EventSink {

    public Object view;
    /**
     * Counts stored pairs in the array role; emit dispatches this value plus one.
     */
    public int size;
    public Object config;

    public ImageViewHelper() {

        // Eight slots hold four pairs before the array first has to grow.
        this.view = new Object[8];
        this.size = 0;
    }

    /**
     * Does nothing without a drawable. With a drawable but no tint list, it only prepares the
     * drawable.
     */
    public void applyTint() {
        ImageView imageView = (ImageView) this.view;
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            Drawables.prepare(drawable);
        }
        if (drawable != null) {
            TintList tintList = (TintList) this.config;
            if (tintList != null) {
                TintHelper.apply(drawable, tintList, imageView.getDrawableState());
            }
        }
    }

    public void initFromAttributes(AttributeSet attributeSet, int defStyleAttr) {
        ImageView imageView = (ImageView) this.view;
        Context context = imageView.getContext();
        int[] attrs = ViewAttrs.VIEW_ATTRS;
        // The indexes 1, 2 and 3 read below are positions in VIEW_ATTRS.
        StyledAttributes styledAttributes = StyledAttributes.obtain(context, attributeSet, attrs, defStyleAttr);
        ViewAttributes.setImageResource(imageView, imageView.getContext(), attrs, attributeSet, styledAttributes.typedArray, defStyleAttr);
        try {
            Drawable drawable = imageView.getDrawable();
            TypedArray typedArray = styledAttributes.typedArray;
            // Attribute 1 is loaded only when the view has no drawable yet, and -1 means the
            // attribute is absent.
            if (drawable == null) {
                int resourceId = typedArray.getResourceId(1, -1);
                if (resourceId != -1) {
                    drawable = DrawableRes.load(imageView.getContext(), resourceId);
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable);
                    }
                }
            }
            if (drawable != null) {
                Drawables.prepare(drawable);
            }
            // Tint list and mode are changed only when the attribute is present; otherwise the
            // current values stay.
            if (typedArray.hasValue(2)) {
                ImageViewBinder.setTintList(imageView, styledAttributes.getColorStateList(2));
            }
            if (typedArray.hasValue(3)) {
                ImageViewBinder.setTintMode(imageView, Drawables.toMode(typedArray.getInt(3, -1), null));
            }
        } finally {
            // Runs in finally so the typed array is recycled even if loading the drawable throws.
            styledAttributes.recycle();
        }
    }

    /**
     * Pairs are stored flat: pair i uses slot 2i for the key and slot 2i+1 for the value, so n
     * pairs need 2n slots.
     */
    public void addEntry(String key, EntryValue value) {
        int newSize = this.size + 1;
        Object[] entries = (Object[]) this.view;
        if (newSize + newSize > entries.length) {
            int length = entries.length;
            // A negative newSize + newSize means 2n has overflowed int.
            if (newSize + newSize < 0) {
                throw new AssertionError("cannot store more than MAX_VALUE elements");
            }
            // Grows by half plus one. From 8 slots holding four pairs, a fifth pair needs 10 slots
            // and gets 8 + 4 + 1 = 13.
            int capacity = length + (length >> 1) + 1;
            // If that is still too small, capacity jumps to the next power of two at or above the
            // need: a 2-slot array that needs 10 gets highestOneBit(9) << 1 = 16.
            if (capacity < newSize + newSize) {
                capacity = Integer.highestOneBit((newSize + newSize) - 1) << 1;
            }
            // A capacity that overflows on a very large array is clamped to Integer.MAX_VALUE.
            if (capacity < 0) {
                capacity = Integer.MAX_VALUE;
            }
            this.view = Arrays.copyOf(entries, capacity);
        }
        Object[] array = (Object[]) this.view;
        int index = this.size;
        int slot = index + index;
        array[slot] = key;
        array[slot + 1] = value;
        // size goes up only after both slots are written.
        this.size = index + 1;
    }

    public byte[] toByteArray() {
        ((LogRecord) this.config).enabled = false;
        ((LogRecord) this.config).optOut = Boolean.FALSE;
        // The record, with enabled set to false and optOut to FALSE, is wrapped and set as the
        // builder's payload before encoding.
        EventWrapper wrapper = new EventWrapper((LogRecord) this.config);
        ((EventBuilder) this.view).payload = wrapper;
        try {
            LogConfig.init();
            LogConfig logConfig = LogConfig.INSTANCE;
            EventWriter writer = new EventWriter((EventBuilder) this.view);
            EventEncoder encoder = new EventEncoder();
            logConfig.configure(encoder);
            // The configured maps are copied into a new encoder, which then encodes the writer
            // built from the builder.
            return new EventEncoder(new HashMap(encoder.intParams), new HashMap(encoder.stringParams), encoder.extras).encode(writer);
        } catch (UnsupportedEncodingException e) {
            // The checked encoding exception is rethrown as an unchecked
            // UnsupportedOperationException, so callers need no throws clause.
            throw new UnsupportedOperationException("Failed to covert logging to UTF-8 byte array", e);
        }
    }

    public ImageViewHelper(EventBuilder builder, int size) {

        // Starts with a new LogRecord, which toByteArray later changes and attaches.
        this.config = new LogRecord();
        this.view = builder;
        LogConfig.init();
        this.size = size;
    }

    @Override // app.work.EventSink
    public Object emit() {
        // Needs view to hold an EventHost and config an EventType. The fields are public, and none
        // of the constructors here sets them that way.
        EventDispatcher dispatcher = ((EventHost) this.view).dispatcher;
        dispatcher.dispatch((EventType) this.config, this.size + 1, false);
        return null;
    }

    /**
     * Image role: config stays null, so applyTint skips tinting until a tint list is stored.
     */
    public ImageViewHelper(ImageView imageView) {
        this.size = 0;
        this.view = imageView;
    }

    /**
     * Leaves view and config null and size at 0.
     */
    public ImageViewHelper(int i) {
    }
}
