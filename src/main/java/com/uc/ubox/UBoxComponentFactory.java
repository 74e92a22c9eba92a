/*
 * Maps component type names to SAView subclasses and creates them by reflection for a document.
 * Registrations go into a lazily created map on a lazily created shared instance. getComponentView
 * resolves the type and calls the class's (Context, View, SADocument) constructor. It then flags
 * the view when a class in its chain declares its own measureView(float). Unknown or failing types
 * yield a bare SAView, but the method returns null when nothing has been registered or the type is
 * null.
 */
package com.uc.ubox;

import android.content.Context;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.ubox.samurai.SADocument;
import com.uc.ubox.samurai.SAView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class UBoxComponentFactory {
    private static UBoxComponentFactory sFactory;
    private HashMap<String, Class<? extends SAView>> mWidgetMap;

    static {
        ReportUtil.addClassCallTime(808003747);
    }

    /**
     * Lazy singleton with no locking.
     */
    public static UBoxComponentFactory getInstance() {
        if (sFactory == null) {
            sFactory = new UBoxComponentFactory();
        }
        return sFactory;
    }

    /**
     * A later registration under the same type replaces the earlier class.
     */
    public void registerComponent(String componentType, Class<? extends SAView> component) {
        if (mWidgetMap == null) {
            mWidgetMap = new HashMap<>();
        }
        mWidgetMap.put(componentType, component);
    }

    /**
     * Walks from clazz up toward SAView and stops at the first class that declares
     * measureView(float) itself. SAView's own declaration never counts, so only subclass overrides
     * set the flag. Example: for C extends B extends SAView where only B overrides, C declares
     * nothing, the loop moves to B, finds the method and sets the flag.
     */
    private void setShouldCustomMeasure(Class clazz, SAView view) {
        if (clazz != SAView.class && clazz != null) {
            while (true) {
                // 若子类重写了measureView方法，view.mShouldCustomMeasure为true
                Method paramMethod = null;
                try {
                    paramMethod = clazz.getDeclaredMethod("measureView", float.class);
                } catch (NoSuchMethodException ignore) {
                }

                if (paramMethod != null) {
                    view.mShouldCustomMeasure = true;
                    break;
                } else {
                    clazz = clazz.getSuperclass();
                }

                if (clazz == SAView.class || clazz == null) {
                    break;
                }
            }
        } else {
            return;
        }
    }

    public SAView getComponentView(String type, Context context, View parent,
                                   SADocument doc) {
        return getComponentView(type, null, context, parent, doc);
    }

    public SAView getComponentView(String type, String componentType, Context context,
                                   View parent, SADocument doc) {
        SAView view = null;
        if (mWidgetMap == null || type == null) {
            return view;
        } else {
            // A generic component node carries its real type in componentType. For example, type
            // "component" with componentType "list" looks up "list".
            if (UBoxConstDef.COMPONENT.equals(type) && componentType != null ) {
                type = componentType;
            }
            Class<? extends SAView> clazz = mWidgetMap.get(type);

            if (clazz != null) {
                view = null;
                try {
                    Constructor<? extends SAView> constructor = clazz.
                            getDeclaredConstructor(Context.class, View.class, SADocument.class);
                    // Lets non-public constructors be used as well.
                    constructor.setAccessible(true);
                    view = constructor.newInstance(context, parent, doc);
                } catch (NoSuchMethodException | IllegalAccessException | InstantiationException |
                        InvocationTargetException ignored) {
                }
            }
            // Unregistered types and constructor failures fall back to a bare SAView with no
            // parent or document, so callers get a view rather than null.
            if (view == null) {
                return new SAView(context, null, null);
            } else {
                setShouldCustomMeasure(clazz, view);
                return view;
            }
        }
    }
}
