/*
 * Walks a view hierarchy depth-first and wraps each reached view's accessibility delegate, so that
 * accessibility click events are routed to AESAutoLogHelper.trackViewOnClick. visit calls
 * accumulate on the root and then on each child whose getLocalVisibleRect is true. Every child's
 * visibility result is written to ViewCache, and hidden children have their subtrees skipped.
 * AddAccessibilityEventVisitor records each wrapper it installs in a weak map, and cleanup uses
 * that map to undo the wrapping. It either restores the previous delegate or splices its wrapper
 * out of a chain that other wrappers have built on top.
 */
package com.alibaba.aes.autolog;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import com.alibaba.aes.autolog.cache.ViewCache;
import com.alibaba.aes.log.AESLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.WeakHashMap;

@TargetApi(16)
public abstract class AESViewVisitor {

    private static final String TAG = "AESViewVisitor";

    public void visit(View rootView) {
        installAccessibilityDelegate(rootView);
    }

    private void installAccessibilityDelegate(View view){
        if(view == null) {
            return;
        }
        // The root is accumulated without a visibility test; only children are filtered.
        accumulate(view);

        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            final int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = group.getChildAt(i);

                // getLocalVisibleRect is false when no part of the child is visible. The rect is
                // thrown away because only the boolean is needed.
                boolean isVisible = child.getLocalVisibleRect(new Rect());
                //更新visible边界
                ViewCache.getInstance().setLocalVisibleRect(child, isVisible);

                if (!isVisible) {
                    continue;
                }
                installAccessibilityDelegate(child);
            }
        }
    }

    protected abstract void accumulate(View v);
    public abstract void cleanup();
    protected abstract String name();

    protected AESViewVisitor() {
    }

    private abstract static class EventTriggeringVisitor extends AESViewVisitor {
        public EventTriggeringVisitor() {
            super();
        }

        protected void fireEvent(View v) {
            // Each tracked click goes through the one-argument overload, so the view's pressed
            // state becomes fromUserClick.
            AESAutoLogHelper.trackViewOnClick(v);
        }

        protected String getEventName(){
            return "Click";
        }
    }

    public static class AddAccessibilityEventVisitor extends EventTriggeringVisitor {

        public AddAccessibilityEventVisitor() {
            super();
            mWatching = new WeakHashMap<View, TrackingAccessibilityDelegate>();
        }

        @Override
        public void cleanup() {
            // For each tracked view, if our wrapper is still the view's delegate, the delegate it
            // wrapped is put back. If another tracking wrapper now sits on top, ours is unlinked
            // from that chain, and any other kind of delegate is left alone.
            for(Map.Entry<View, TrackingAccessibilityDelegate> entry : mWatching.entrySet()) {
                final View v = entry.getKey();
                final TrackingAccessibilityDelegate trackingDelegate = entry.getValue();
                final View.AccessibilityDelegate currentDelegate = getOldDelegate(v);
                if (currentDelegate == trackingDelegate) {
                    v.setAccessibilityDelegate(trackingDelegate.getRealDelegate());
                } else {
                    if (currentDelegate instanceof TrackingAccessibilityDelegate) {
                        final TrackingAccessibilityDelegate currentTrackingDelegate = (TrackingAccessibilityDelegate) currentDelegate;
                        currentTrackingDelegate.removeFromDelegateChain(trackingDelegate);
                    }
                }
            }

            // Emptying the map lets a later visit start fresh and stops a second cleanup from
            // undoing the same wrappers again.
            mWatching.clear();
        }

        @Override
        public void accumulate(View v) {
            View.AccessibilityDelegate realDelegate = getOldDelegate(v);
            // willFireEvent compares getEventName with itself, so any
            // TrackingAccessibilityDelegate already on the view gives true. A view is therefore
            // wrapped only once, even across repeated visits.
            if (realDelegate instanceof TrackingAccessibilityDelegate) {
                final TrackingAccessibilityDelegate trackingDelegate = (TrackingAccessibilityDelegate) realDelegate;
                if (trackingDelegate.willFireEvent(getEventName())) {
                    return;
                }
            }

            // The wrapper keeps the previous delegate, which may be null, and forwards every event
            // to it.
            final TrackingAccessibilityDelegate newDelegate = new TrackingAccessibilityDelegate(realDelegate);
            v.setAccessibilityDelegate(newDelegate);
            // Weak keys let views that leave the screen be garbage-collected even if cleanup never
            // runs.
            mWatching.put(v, newDelegate);
        }

        @Override
        protected String name() {
            return getEventName() + " event when (1)";
        }

        private class TrackingAccessibilityDelegate extends View.AccessibilityDelegate {
            public TrackingAccessibilityDelegate(View.AccessibilityDelegate realDelegate) {
                mRealDelegate = realDelegate;
            }

            public View.AccessibilityDelegate getRealDelegate() {
                return mRealDelegate;
            }

            // Walks the wrapped delegate chain to tell whether this event is already tracked.
            public boolean willFireEvent(final String eventName) {
                if (getEventName().equals(eventName))
                    return true;
                else if (mRealDelegate != null && mRealDelegate instanceof TrackingAccessibilityDelegate)
                    return ((TrackingAccessibilityDelegate)mRealDelegate).willFireEvent(eventName);
                else
                    return false;
            }

            /**
             * Unlinks a wrapper recursively. Example: with chain A over B over C, calling this on
             * A with B sets A's inner delegate to C.
             */
            public void removeFromDelegateChain(final TrackingAccessibilityDelegate delegate) {
                if (mRealDelegate == delegate) {
                    mRealDelegate = delegate.getRealDelegate();
                } else if (mRealDelegate instanceof TrackingAccessibilityDelegate) {
                    ((TrackingAccessibilityDelegate)mRealDelegate).removeFromDelegateChain(delegate);
                }
            }

            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                switch (eventType) {
                    case AccessibilityEvent.TYPE_VIEW_CLICKED:
                        fireEvent(host);
                        break;
                }

                if (null != mRealDelegate) {
                    mRealDelegate.sendAccessibilityEvent(host, eventType);
                } else {
                    super.sendAccessibilityEvent(host, eventType);
                }
            }

            private View.AccessibilityDelegate mRealDelegate;
        }

        /**
         * Reads the current delegate by reflection on the runtime class. Any failure returns null,
         * so the new wrapper then has no inner delegate, and only an exception thrown by the
         * getter itself is logged.
         */
        private View.AccessibilityDelegate getOldDelegate(View v) {
            Method method;
            try {
                method = v.getClass().getMethod("getAccessibilityDelegate");
                View.AccessibilityDelegate delegate = (View.AccessibilityDelegate)method.invoke(v);
                return delegate;
            } catch (final NoSuchMethodException e) {
            } catch (final IllegalAccessException e) {
            } catch (final InvocationTargetException e) {
                AESLog.i(TAG, "getAccessibilityDelegate threw an exception when called.", e);
            }

            return null;
        }

        private final WeakHashMap<View, TrackingAccessibilityDelegate> mWatching;
    }
}
