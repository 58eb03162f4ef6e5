// Stands in for xUtils' ViewUtils (view injection). Small working replacement, by reflection.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Injects the annotations declared on the handler's own class (not its superclasses): @ContentView,
 * @ViewInject fields and @OnClick methods. An id that is not found is skipped.
 */
public class ViewUtils {

    /** Sets the @ContentView layout, then injects against the activity's views. */
    public static void inject(Activity activity) {
        ContentView vContent = activity.getClass().getAnnotation(ContentView.class);
        if (vContent != null) {
            activity.setContentView(vContent.value());
        }
        inject(activity, activity, null);
    }

    /** Injects a fragment or holder against the given view; @ContentView is not used here. */
    public static void inject(Object handler, View view) {
        inject(handler, null, view);
    }

    private static void inject(final Object handler, Activity activity, View view) {
        try {
            for (Field vField : handler.getClass().getDeclaredFields()) {
                ViewInject vInject = vField.getAnnotation(ViewInject.class);
                if (vInject == null) continue;
                View v = find(activity, view, vInject.value());
                if (v == null) continue;
                vField.setAccessible(true);
                vField.set(handler, v);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        for (final Method vMethod : handler.getClass().getDeclaredMethods()) {
            OnClick vClick = vMethod.getAnnotation(OnClick.class);
            if (vClick == null) continue;
            vMethod.setAccessible(true);
            View.OnClickListener vListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        vMethod.invoke(handler, v);
                    } catch (InvocationTargetException e) {
                        Throwable c = e.getCause();
                        if (c instanceof RuntimeException) throw (RuntimeException) c;
                        if (c instanceof Error) throw (Error) c;
                        throw new RuntimeException(c);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            };
            for (int id : vClick.value()) {
                View v = find(activity, view, id);
                if (v != null) v.setOnClickListener(vListener);
            }
        }
    }

    private static View find(Activity activity, View view, int id) {
        return activity != null ? activity.findViewById(id) : view.findViewById(id);
    }
}
