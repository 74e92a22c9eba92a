/*
 * Keeps one shared homepage view for the whole process and lends it to several proxy hosts.
 * createProxy gives each host a FakeHomePageView that paints whatever the shared view shows.
 * attachProxy moves the real view out of its current parent, removing any simple homepage there,
 * and hands it to the chosen proxy. setView must come before attachProxy; until then, and after
 * reset, attaching does nothing and fake views draw nothing. Doodle observers are held weakly,
 * kept free of duplicates by identity and notified in the order they registered.
 */
package com.alrivik.feature.homepage;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.bririlin.browser.R;
import com.alrivik.feature.integration.presetword.PresetWordManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomePageProxyManager {
    /**
     * Weak references, so registering does not keep an observer alive; collected entries are
     * skipped when notifying.
     */
    private List<WeakReference<DoodleObserver>> doodleObservers = new ArrayList<>();
    private Contract.View view;
    /**
     * Proxies are held weakly and are only ever appended to here.
     */
    private ArrayList<WeakReference<HomePageProxy>> proxies = new ArrayList<>();

    public interface DoodleObserver {
        public void onNotify();
    }

    public static HomePageProxyManager getInstance(){
        return SingletonHolder.getInstance();
    }
    /**
     * The holder idiom builds the instance during class initialization, which the JVM runs lazily
     * and thread-safely on first getInstance.
     */
    private static final class SingletonHolder {
        private static final HomePageProxyManager instance = new HomePageProxyManager();
        public static HomePageProxyManager getInstance() {
            return instance;
        }
    }
    public void setView(Contract.View view) {
        this.view = view;
    }


    public HomePageProxy createProxy(Context context){
        FakeHomePageView fakeHomePageView = new FakeHomePageView(context);
        HomePageProxy proxy = new HomePageProxy(context, fakeHomePageView);
        proxies.add(new WeakReference<>(proxy));
        return proxy;
    }

    public void reset(){
        // Releases preset words and drops the shared view, so attachProxy and FakeHomePageView
        // drawing do nothing until setView is called again.
        PresetWordManager.getInstance().release();
        view = null;
    }

    public Contract.View getView(){
        return view;
    }

    public void notifyDoodleObservers(){
        for(int i = 0; i< doodleObservers.size(); i++){
            WeakReference<DoodleObserver> doodleObserverWeakReference = doodleObservers.get(i);
            if(doodleObserverWeakReference!=null && doodleObserverWeakReference.get()!=null){
                doodleObserverWeakReference.get().onNotify();
            }
        }
    }

    public void removeSimpleHomepage(ViewGroup parent){
        View child = parent.findViewById(R.id.view_simple_homepage);
        if(child!=null){
            parent.removeView(child);
        }
    }

    public void addDoodleObserver(DoodleObserver observer){
        for(int i = 0; i < doodleObservers.size(); i++) {
            WeakReference<DoodleObserver>  doodleObserver = doodleObservers.get(i);
            // Compared by identity, so registering the same observer twice has no effect.
            if(doodleObserver!=null && doodleObserver.get() == observer){
                return;
            }
        }
        doodleObservers.add(new WeakReference<>(observer));
    }

    public void attachProxy(HomePageProxy proxy){
        if(proxy == null || getView()==null){
            return;
        }
        // An Android View can have only one parent, so the shared view is removed from its
        // previous host before being handed over.
        detachFromParent(getView().getAndroidView());
        proxy.attachHomepage(getView());
    }

    private void detachFromParent(View homepageView){
        if(homepageView == null){
            return;
        }
        // When the parent is null or not a ViewGroup, nothing is removed.
        if(homepageView.getParent() instanceof ViewGroup){
            ViewGroup parent = (ViewGroup)homepageView.getParent();
            parent.removeView(homepageView);
            // 同时清除已有的simple homepage
            removeSimpleHomepage(parent);
        }
    }

    public void removeDoodleObserver(DoodleObserver observer){
        int index = -1;
        for(int i = 0; i < doodleObservers.size(); i++) {
            WeakReference<DoodleObserver>  doodleObserver = doodleObservers.get(i);
            if(doodleObserver!=null && doodleObserver.get() == observer){
                index = i;
                break;
            }
        }
        // Only the first matching entry is removed; an index of -1 means no match and the list
        // stays unchanged.
        if(index >= 0){
            doodleObservers.remove(index);
        }
    }

    /**
     * 假的Homepage，用于透传绘制
     */
    public class FakeHomePageView extends View {
        public FakeHomePageView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Draws nothing while no shared view is set.
            if (getView() == null) {
                return;
            }
            canvas.save();
            // Moves the canvas by the shared view's current scroll offsets before drawing it;
            // restore undoes the move so later drawing on this canvas is unaffected.
            canvas.translate(getView().getAndroidView().getScrollX(), getView().getAndroidView().getScrollY());
            getView().getAndroidView().draw(canvas);
            canvas.restore();
        }
    }

}
