/*
 * Reflection-based view binding: walks the target's class and its superclasses and gives each
 * annotated field the view found by its id.
 */
package com.selvavik.hotel.utility.inject;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Field;

/** Fills the {@link InjectView} fields of target (superclasses too) with views found in source. */
public final class Injector {

    /** source is an Activity or a Dialog; flags are not used. */
    public static void inject(Object target, Object source, int flags) {
        // Subclass fields are set first and Object is skipped; setAccessible makes private fields
        // writable.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                InjectView inject = field.getAnnotation(InjectView.class);
                if (inject == null) {
                    continue;
                }
                int id = inject.id();
                // Any source that is not an Activity is cast to Dialog; an id that is not found
                // leaves the field null.
                View view = source instanceof Activity ? ((Activity) source).findViewById(id)
                        : ((Dialog) source).findViewById(id);
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
