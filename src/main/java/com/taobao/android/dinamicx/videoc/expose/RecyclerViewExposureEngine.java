/*
 * Runs exposure zones for a RecyclerView and ties their running state to whether the view is
 * attached to a window. start records zone keys in mRunningZoneKey. On the first start it also
 * registers an attach listener, which runs every recorded zone on attach and stops the runner on
 * detach; if the view is already attached, the zones run at once. stop defers to the base class,
 * drops keys, and unregisters the listener once no keys remain. The Builder passes a
 * RecyclerViewZone builder and an exposure center to the base builder and produces this engine.
 */
package com.taobao.android.dinamicx.videoc.expose;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dinamicx.videoc.expose.core.AbstractExposure;
import com.taobao.android.dinamicx.videoc.expose.core.AbstractExposureEngine;
import com.taobao.android.dinamicx.videoc.expose.core.IExposureCenter;
import com.taobao.android.dinamicx.videoc.expose.core.IExposureEngine;
import com.taobao.android.dinamicx.videoc.expose.core.IExposureZone;
import com.taobao.android.dinamicx.videoc.expose.core.IExposureZoneRunner;
import com.taobao.android.dinamicx.videoc.expose.impl.DefaultExposureCenter;
import com.taobao.android.dinamicx.videoc.expose.impl.RecyclerViewZone;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class RecyclerViewExposureEngine<ExposeKey, ExposeData> extends AbstractExposureEngine<ExposeKey, ExposeData> {

    /**
     * Keys of the zones that should run. The attach listener runs all of them on each attach, and
     * an empty set is what lets stop unregister the listener.
     */
    private final Set<String> mRunningZoneKey = new HashSet<>();
    /**
     * Held weakly so the engine does not keep the view alive; once it has been collected, start
     * and stop skip registering and removing the listener.
     */
    private final WeakReference<RecyclerView> mRecyclerView;

    static {
        ReportUtil.addClassCallTime(1254025072);
    }

    public RecyclerViewExposureEngine(@NonNull RecyclerView rv, IExposureZoneRunner<ExposeKey, ExposeData> zoneRunner) {
        super(zoneRunner);
        mRecyclerView = new WeakReference<>(rv);
    }

    @Override
    public void start() {
        start(null);
    }

    @Override
    public void stop() {
        stop(null);
    }

    @Override
    public void start(@Nullable String zone) {
        if (zone == null) {
            // A null zone stands for every zone the runner holds, so all of their keys are
            // recorded.
            for (IExposureZone<ExposeKey, ExposeData> singleZone : mZoneRunner.zones()) {
                mRunningZoneKey.add(singleZone.key());
            }
        } else {
            mRunningZoneKey.add(zone);
        }
        // A start with no attach listener (the first, or the first after a full stop) registers
        // it and runs the zones through it. Later starts run the requested zones directly.
        if (mRvAttachStateChangeListener == null) {
            mRvAttachStateChangeListener = new RVAttachStateChangeListener();
            // Run this zone after RecyclerView attached to window
            RecyclerView recyclerView = mRecyclerView.get();
            if (recyclerView != null) {
                recyclerView.addOnAttachStateChangeListener(mRvAttachStateChangeListener);
                if (recyclerView.isAttachedToWindow()) {
                    // The attach callback fires only on a later attachment, so a view that is
                    // already attached is handled by calling the callback directly.
                    mRvAttachStateChangeListener.onViewAttachedToWindow(recyclerView);
                }
            }
        } else {
            if (zone == null) {
                // With no zone name the runner runs its whole set of zones; with a name it runs
                // only that zone.
                mZoneRunner.runZone();
            } else {
                mZoneRunner.runZone(zone);
            }
        }
    }

    @Override
    public void stop(@Nullable String zone) {
        // The base class handles the zone first; the key set and the listener are updated after
        // it.
        super.stop(zone);

        if (zone == null) {
            mRunningZoneKey.clear();
        } else {
            mRunningZoneKey.remove(zone);
        }
        // The listener is removed only once no zone keys remain; the field is then cleared, so a
        // later start registers it again.
        if (mRvAttachStateChangeListener == null) {
            return;
        }
        // Zones a and b were started: stop("a") leaves b, so the listener stays; stop("b") empties
        // the set and removes the listener.
        if (mRunningZoneKey.isEmpty()) {
            RecyclerView recyclerView = mRecyclerView.get();
            if (recyclerView != null) {
                recyclerView.removeOnAttachStateChangeListener(mRvAttachStateChangeListener);
            }
            mRvAttachStateChangeListener = null;
        }
    }

    /**
     * Null before the first start and again after the last key is stopped; start relies on that
     * null to choose between registering the listener and running zones directly.
     */
    private RVAttachStateChangeListener mRvAttachStateChangeListener;

    private class RVAttachStateChangeListener implements View.OnAttachStateChangeListener {

        static {
            ReportUtil.addClassCallTime(2115543761);
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            // Every recorded key is run, not only the zone passed to the start call that
            // registered the listener.
            for (String key : mRunningZoneKey) {
                mZoneRunner.runZone(key);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Detaching stops the zones through the runner but keeps the keys, so a later reattach
            // runs the same zones again.
            mZoneRunner.stopZone();
        }
    }


    /**
     * Builds the engine from a RecyclerView and a scroll-expose callback, wrapping them in a
     * RecyclerViewZone builder for the base builder.
     */
    public static class Builder<ExposeKey, ExposeData> extends AbstractExposureEngine.Builder<ExposeKey, ExposeData, AbstractExposure.ExposureTask<ExposeData>> {

        private final RecyclerView mRecyclerView;

        static {
            ReportUtil.addClassCallTime(174737184);
        }

        public Builder(@NonNull RecyclerView recyclerView, @NonNull RecyclerViewZone.OnRecyclerViewExposeCallback<ExposeKey, ExposeData> callback) {
            // When no exposure center is given, a new DefaultExposureCenter is used.
            this(recyclerView, callback, new DefaultExposureCenter<>());
        }

        public Builder(@NonNull RecyclerView recyclerView, @NonNull RecyclerViewZone.OnRecyclerViewExposeCallback<ExposeKey, ExposeData> callback, @Nullable IExposureCenter<ExposeKey, ExposeData, AbstractExposure.ExposureTask<ExposeData>> exposureCenter) {
            super(new RecyclerViewZone.Builder(recyclerView).setOnScrollExpose(callback), exposureCenter);
            mRecyclerView = recyclerView;
        }

        @Override
        @NonNull
        protected IExposureEngine<ExposeKey, ExposeData> onBuildEngine(@NonNull IExposureZoneRunner<ExposeKey, ExposeData> zoneRunner, @NonNull Collection<IExposureZone<ExposeKey, ExposeData>> zones) {
            // The zones collection goes unused here, because the engine reads its zones from the
            // runner when it starts.
            return new RecyclerViewExposureEngine<>(mRecyclerView, zoneRunner);
        }
    }
}
