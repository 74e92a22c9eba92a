/*
 * Base presenter that keeps its view only through a weak reference and gives callers a dynamic
 * proxy in place of the view. attachView picks the interfaces to proxy from the view's class or
 * from its nearest matching superclass, and wraps them around MvpViewHandler. Each proxied call
 * reads the weak reference at call time, so after detachView or collection calls return null
 * instead of reaching the view. The lifecycle hooks are empty for subclasses, and detachView must
 * be called explicitly.
 */
package com.veltatix.editor.common.mvp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 *
 * 最终返回给Presenter上层调用者，用于代理包装和生命周期处理
 * Mvp中的Prepenter
 */
public abstract class Presenter<V extends IBaseView> implements IPresenter<V>{

    /**
     * 对当前的View引用，用弱引用
     */
    private WeakReference<V> viewRef;

    private V viewProxy;


    /**
     * Returns true when a directly implemented interface is IBaseView or a type IBaseView is
     * assignable to; otherwise it searches each interface's own superinterfaces recursively.
     * Superclasses are not searched here; attachView walks them.
     */
    private boolean implementsBaseView(Class<?> klass) {
        if (klass == null) {
            return false;
        }
        Class<?>[] interfaces = klass.getInterfaces();
        if (interfaces.length == 0) {
            return false;
        }
        for (Class<?> item : interfaces) {
            if(item.isInterface()){
                if(item.isAssignableFrom(IBaseView.class)){
                    return true;
                }else {
                    if(implementsBaseView(item)){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 当前是否有依附的Mvp中的View
     * @return false没有 true 有
     */
    private boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }


    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<V>(view);
        MvpViewHandler viewHandler = new MvpViewHandler(viewRef.get());
        // A null view throws NullPointerException here.
        Class<?> klass = view.getClass();

        // Only interfaces declared directly on the matching class are proxied, so getView() can be
        // cast only to those.
        Class<?>[] rawViewInterfaces = null;
        if(!implementsBaseView(klass)){
            Class<?> superClass = klass.getSuperclass();
            while (superClass != null) {
                if(implementsBaseView(superClass)){
                    rawViewInterfaces= superClass.getInterfaces();
                    break;
                }
                superClass=superClass.getSuperclass();
            }

            if(rawViewInterfaces==null||rawViewInterfaces.length==0){
                throw new RuntimeException("Not find IBaseView!,Please implement IBaseView.");
            }
        }else {
            rawViewInterfaces = view.getClass().getInterfaces();
        }

        viewProxy = (V)Proxy.newProxyInstance(view.getClass().getClassLoader(),
                rawViewInterfaces,
                viewHandler);
    }

    @Override
    public V getView(){
        // Null before attachView; detachView keeps the proxy, so calls through it then return
        // null.
        return viewProxy;
    }

    /**
     * 当生命周期结束的时候，需要显示调方法进行释放掉对View的引用
     */
    @Override
    public void detachView() {
        // If the view was already collected, viewRef stays non-null but empty, which the handler
        // treats the same as detached.
        if (isViewAttached()) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * 生命周期任意事件回调，默认不做处理；需显示调用{@link #detachView()}来防止内存泄露
     * @param source 生命周期管理者
     * @param event 指定的生命对应的Event事件
     */
    @Override
    public void onAny(LifecycleOwner source, Lifecycle.Event event) {
    }

    //下面的方法主要是子类用来覆盖的，可以捕捉生命周期函数的
    /**
     * 生命周期之onCreate方法调用当实现被回调
     */
    @Override
    public void onCreate(){}

    /**
     * 生命周期之onStart方法调用当实现被回调
     */
    @Override
    public void onStart(){}

    /**
     * 生命周期之onStop方法调用当实现被回调
     */
    @Override
    public void onStop(){}

    /**
     * 生命周期之onResume方法调用当实现被回调
     */
    @Override
    public void onResume(){}

    /**
     * 生命周期之onPause方法调用当实现被回调
     */
    @Override
    public void onPause(){}

    /**
     * 生命周期之onDestroy方法调用当实现被回调
     */
    @Override
    public void onDestroy(){}

    public class MvpViewHandler implements InvocationHandler {
        private IBaseView view;

        MvpViewHandler(IBaseView view) {
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Any exception from the view method, including one it throws itself, is swallowed and
            // null is returned; per java.lang.reflect.Proxy, a null result for a method with a
            // primitive return type reaches the caller as NullPointerException.
            try {
                // Reads the current field rather than a saved reference, so detachView takes
                // effect on the next call.
                WeakReference<V> ref = viewRef;
                V target = ref != null ? ref.get() : null;
                if (target != null) {
                    return method.invoke(target, args);
                }
            } catch (Exception ignore) {
            }
            return null;
        }
    }
}
