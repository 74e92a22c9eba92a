/*
 * Keeps the last value passed to setValue plus a pending flag, so that an observer registered
 * after the value was set still receives it once. Each observer is wrapped so that it forwards a
 * change only while pending is set. Both delivery paths clear the flag after one delivery.
 */
package com.aliyun.tongyi.chatcard;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 黏性livedata，在observe注册监听后如果有缓存数据会先返回缓存数据
 */
public class StickyLiveData<T> extends MutableLiveData<T> {
    private static transient ISurgeon $surgeonFlag;

    /**
     * One flag for the whole instance, not one per observer: whichever delivery runs first clears
     * it, so the other wrappers drop that same value.
     */
    private boolean pending = false;
    // 存储最新数据
    public T stickyData;

    @Override
    public void setValue(T value) {
        if (InstrumentAPI.support($surgeonFlag, "-819557271")) {
            $surgeonFlag.surgeon$dispatch("-819557271",new Object[]{this,value});
            return;
        }
        stickyData = value;
        // Set before super.setValue, because that call dispatches at once to active wrappers, and
        // they check this flag.
        pending = true;
        super.setValue(stickyData);
    }

    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        if (InstrumentAPI.support($surgeonFlag, "-987150811")) {
            $surgeonFlag.surgeon$dispatch("-987150811",new Object[]{this,owner,observer});
            return;
        }
        // 注册observer
        super.observe(owner, new Observer<T>() {
            private static transient ISurgeon $surgeonFlag;
            @Override
            public void onChanged(T t) {
                if (InstrumentAPI.support($surgeonFlag, "855997346")) {
                    $surgeonFlag.surgeon$dispatch("855997346",new Object[]{this,t});
                    return;
                }
                if (pending) {
                    // 只会调用一次
                    observer.onChanged(t);
                    pending = false;
                }
            }
        });
        // 如果有未消费的数据，则观察者注册后立即发送消息
        if (pending) {
            observer.onChanged(stickyData);
            pending = false;
        }
    }
}
