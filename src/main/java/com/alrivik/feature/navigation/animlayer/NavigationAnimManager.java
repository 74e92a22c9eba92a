/*
 * Keeps one shared registry of animation descriptions and a single overlay layer that they all
 * draw into. setWindowManager must run first, because it builds the layer that getAnimDesc hands
 * to each new AbsAnimDesc. getAnimDesc creates and caches one description per class. startAnim
 * attaches the layer to the window manager and starts the description. When the animation ends, it
 * detaches the layer and drops the cached description, so the next request builds a fresh one.
 */
package com.alrivik.feature.navigation.animlayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.ucweb.common.util.Should;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class NavigationAnimManager {

    private AbsWindowManager windowManager;

    private NavigationAnimLayer animLayer;

    /**
     * Cache keyed by the requested class. A class that could not be instantiated is stored with a
     * null value, so later lookups return null without trying again.
     */
    private Map<Class<? extends IAnimDesc>, IAnimDesc> animDescs = new HashMap<>();

    private static class InstanceHolder {
        static NavigationAnimManager instance = new NavigationAnimManager();
    }

    private NavigationAnimManager() {
    }

    public static NavigationAnimManager getInstance() {
        return InstanceHolder.instance;
    }

    public void setWindowManager(AbsWindowManager aWindowManager) {
        Should.notNull(aWindowManager);
        windowManager = aWindowManager;
        animLayer = new NavigationAnimLayer(windowManager.getContext());
    }

    private void attachLayer() {
        // The layer is shared by all descriptions, so it is added only when it has no parent yet.
        if (animLayer.getParent() != null) {
            return;
        }
        windowManager.addLayer(animLayer);
    }

    private void detachLayer() {
        if (animLayer.getParent() instanceof ViewGroup) {
            ((ViewGroup) animLayer.getParent()).removeView(animLayer);
            // Clears whatever the finished animation put into the layer, so the next animation
            // starts with an empty layer.
            animLayer.removeAllViews();
        }
    }

    // Instantiates the description through its no-argument constructor, if it has one
    private static IAnimDesc createAnimDesc(Class<? extends IAnimDesc> clazz) {
        Constructor<?> constructor = null;
        for (Constructor<?> aConstructor : clazz.getDeclaredConstructors()) {
            if (aConstructor.getParameterTypes().length == 0) {
                constructor = aConstructor;
                break;
            }
        }

        if (constructor != null) {
            try {
                // Lets private no-argument constructors be used. An exception thrown by the
                // constructor itself is rethrown unchecked with its cause, while access or
                // instantiation errors fall through to the null return.
                constructor.setAccessible(true);
                return (IAnimDesc) constructor.newInstance();
            } catch (IllegalAccessException ignored) {
            } catch (InstantiationException ignored) {
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        }
        return null;
    }

    public <T extends IAnimDesc> IAnimDesc getAnimDesc(Class<T> clazz) {
        if (!animDescs.containsKey(clazz)) {
            IAnimDesc animDesc = createAnimDesc(clazz);

            if (animDesc instanceof AbsAnimDesc) {
                ((AbsAnimDesc) animDesc).setAnimLayer(animLayer);
                ((AbsAnimDesc) animDesc).setContext(animLayer.getContext());
            }

            animDescs.put(clazz, animDesc);
        }
        return animDescs.get(clazz);
    }

    public boolean hasRunningAnim() {
        for (Map.Entry<Class<? extends IAnimDesc>, IAnimDesc> entry : animDescs.entrySet()) {
            if (entry.getValue() != null && entry.getValue().isRunning()) {
                return true;
            }
        }
        return false;
    }

    public void startAnim(final IAnimDesc animDesc, boolean isForward) {
        // A start goes ahead when the description reports its views valid; otherwise it goes ahead
        // only while no cached description is running.
        if (animDesc != null && (animDesc.checkViewVaild() || !hasRunningAnim())) {
            attachLayer();

            animDesc.start(isForward);
            animDesc.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    detachLayer();
                    // Removal finds the entry because the cache key is the same class this
                    // instance was created from.
                    animDescs.remove(animDesc.getClass());
                }
            });
        }
    }
}
