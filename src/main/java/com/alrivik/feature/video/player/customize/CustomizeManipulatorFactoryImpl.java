/*
 * Extends ManipulatorFactory so that presenters created for presenter id 0 receive their messages
 * through CustomizeObserverInterceptor rather than straight from the caller's observer. The
 * interceptor answers four action codes itself, using PlayerCustomizeManager and the factory's
 * bizKey, and passes every other action on to the wrapped observer. Each of the three create
 * methods wraps the observer the same way and then defers to the superclass. Presenters with any
 * other id get the original observer unchanged.
 */
package com.alrivik.feature.video.player.customize;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.video.player.ManipulatorFactory;
import com.alrivik.feature.video.player.UiPresenter;
import com.alrivik.feature.video.player.base.IObserver;
import com.alrivik.feature.video.player.base.UcParams;
import com.alrivik.feature.video.player.base.UcParamsKey;
import com.alrivik.feature.video.player.interfaces.IBaseEnv;
import com.alrivik.feature.video.player.interfaces.IManipulatorUINode;

import java.lang.ref.WeakReference;

public class CustomizeManipulatorFactoryImpl extends ManipulatorFactory {
    private static transient ISurgeon $surgeonFlag;

    private PlayerCustomizeManager playerCustomizeManager;
    private WeakReference<IBaseEnv> envRef;
    private CustomizeOptions customizeOptions;
    /**
     * Copied into every interceptor this factory creates, which passes it to the manager's check
     * calls.
     */
    private String bizKey;

    static {
        ReportUtil.addClassCallTime(1875213752);
    }

    CustomizeManipulatorFactoryImpl(PlayerCustomizeManager playerCustomizeManager, CustomizeOptions customizeOptions, IBaseEnv env, String bizKey) {
        this.playerCustomizeManager = playerCustomizeManager;
        this.customizeOptions = customizeOptions;
        this.envRef = new WeakReference<>(env);
        this.bizKey = bizKey;
    }

    @Override
    public UiPresenter createPresenterWithType(int presenterId, Context context, IObserver observer, IBaseEnv env, int presenterType) {
        ISurgeon surgeon = $surgeonFlag;
        // Each create method has its own hook key ("2", "3", "1"), so the hook can take over one
        // method without affecting the others.
        if (InstrumentAPI.support(surgeon, "2")) {
            return (UiPresenter) surgeon.surgeon$dispatch("2", new Object[]{this, presenterId, context, observer, env, presenterType});
        }
        // Starts as the caller's observer, so presenters with a non-zero id pass through
        // unchanged.
        IObserver interceptor = observer;
        // Only presenter id 0 gets its messages intercepted
        if (presenterId == 0) {
            // A new interceptor is made for each presenter. It shares the factory's manager and
            // bizKey but wraps the observer passed to this call.
            interceptor = new CustomizeObserverInterceptor(playerCustomizeManager, bizKey, interceptor);
        }
        // The superclass builds the presenter; for id 0 it sees only the wrapping interceptor.
        return super.createPresenterWithType(presenterId, context, interceptor, env, presenterType);
    }

    @Override
    public UiPresenter createPresenter(int presenterId, Context context, IObserver observer, IBaseEnv env) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (UiPresenter) surgeon.surgeon$dispatch("3", new Object[]{this, presenterId, context, observer, env});
        }
        IObserver interceptor = observer;
        if (presenterId == 0) {
            interceptor = new CustomizeObserverInterceptor(playerCustomizeManager, bizKey, interceptor);
        }
        return super.createPresenter(presenterId, context, interceptor, env);
    }

    @Override
    public UiPresenter createHoverPresenter(int presenterId, Context context, IObserver observer, IBaseEnv env) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (UiPresenter) surgeon.surgeon$dispatch("1", new Object[]{this, presenterId, context, observer, env});
        }
        IObserver interceptor = observer;
        if (presenterId == 0) {
            interceptor = new CustomizeObserverInterceptor(playerCustomizeManager, bizKey, interceptor);
        }
        return super.createHoverPresenter(presenterId, context, interceptor, env);
    }

    public static class CustomizeObserverInterceptor implements IObserver {
        private static transient ISurgeon $surgeonFlag;

        /**
         * Receives every action this interceptor does not fully answer; its return value becomes
         * handleMessage's result.
         */
        private IObserver delegate;
        private PlayerCustomizeManager playerCustomizeManager;
        private String bizKey;

        static {
            ReportUtil.addClassCallTime(1204751851);
            ReportUtil.addClassCallTime(672459317);
        }

        CustomizeObserverInterceptor(PlayerCustomizeManager playerCustomizeManager, String bizKey, IObserver delegate) {
            this.playerCustomizeManager = playerCustomizeManager;
            this.bizKey = bizKey;
            this.delegate = delegate;
        }

        @Override
        public boolean handleMessage(int actionType, UcParams oriParams, UcParams newParams) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, actionType, oriParams, newParams});
            }
            // Action 100315 reports a view update. All four params must be present, or the method
            // returns false and neither the manager nor the delegate is told. The environment is
            // required even though only the node, id and name reach onViewUpdate.
            if (actionType == 100315) {
                Integer viewId = UcParams.getParam(oriParams, UcParamsKey.ViewId, Integer.class, null);
                String viewName = UcParams.getParam(oriParams, UcParamsKey.ViewName, String.class, null);
                IManipulatorUINode root = UcParams.getParam(oriParams, UcParamsKey.ViewNode, IManipulatorUINode.class, null);
                IBaseEnv env = UcParams.getParam(oriParams, UcParamsKey.Object, IBaseEnv.class, null);

                if (viewId == null || viewName == null || root == null || env == null) {
                    return false;
                }
                // No return follows, so after the manager is notified the message still goes on to
                // the delegate, and the delegate's result is returned.
                playerCustomizeManager.onViewUpdate(root, viewId, viewName);
            } else if (actionType == 10316) {
                Integer viewId = UcParams.getParam(oriParams, UcParamsKey.ViewId, Integer.class, null);
                IManipulatorUINode root = UcParams.getParam(oriParams, UcParamsKey.ViewNode, IManipulatorUINode.class, null);
                IBaseEnv env = UcParams.getParam(oriParams, UcParamsKey.Object, IBaseEnv.class, null);
                // Returning false here also skips the delegate, so an incomplete 10316 message is
                // not forwarded.
                if (env == null || root == null || viewId == null) {
                    return false;
                }
                // Action 10316 asks the manager to check the view with this id in the node tree
                // for this bizKey. The answer is written under Boolean and the message stops here.
                newParams.putParam(UcParamsKey.Boolean, playerCustomizeManager.checkViewById(bizKey, env, root, viewId));
                return true;
            } else if (actionType == 10317) {
                String viewName = UcParams.getParam(oriParams, UcParamsKey.Text, String.class, null);
                IBaseEnv env = UcParams.getParam(oriParams, UcParamsKey.Object, IBaseEnv.class, null);
                // An incomplete 10317 message likewise returns false without reaching the
                // delegate.
                if (env == null || viewName == null) {
                    return false;
                }
                newParams.putParam(UcParamsKey.Boolean, playerCustomizeManager.checkViewByText(bizKey, env, viewName));
                return true;
            } else if (actionType == 10318) {
                // Action 10318 needs no input params. For example, it writes checkBizKey(bizKey)
                // into newParams under Boolean and returns true without consulting the delegate.
                newParams.putParam(UcParamsKey.Boolean, playerCustomizeManager.checkBizKey(bizKey));
                return true;
            }
            // Any action code other than the four handled above goes to the wrapped observer.
            return delegate.handleMessage(actionType, oriParams, newParams);
        }
    }
}
