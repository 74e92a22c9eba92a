/*
 * Supplies player configuration from CustomizeOptions. For the manipulator node found under a
 * given UI root, it turns that node's hover setting into a ManipulatorHoverStrategy: Hide maps to
 * ALWAYS_HIDE, Show maps to ALWAYS_SHOW, and any other value maps to AUTO.
 */
package com.alrivik.feature.video.player.customize;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.video.player.interfaces.IBaseEnv;
import com.alrivik.feature.video.player.interfaces.IManipulatorUINode;
import com.alrivik.feature.video.player.interfaces.IPlayerConfig;

import java.lang.ref.WeakReference;

public class CustomizeConfigImpl implements IPlayerConfig {
    private static transient ISurgeon $surgeonFlag;

    private PlayerCustomizeManager playerCustomizeManager;
    private CustomizeOptions customizeOptions;
    /**
     * Held weakly, so this config does not by itself keep the environment reachable.
     */
    private WeakReference<IBaseEnv> envRef;

    static {
        ReportUtil.addClassCallTime(1544730094);
        ReportUtil.addClassCallTime(230483958);
    }

    /**
     * The constructor is package-private, so instances are built within the customize package,
     * which supplies the manager, options and environment.
     */
    CustomizeConfigImpl(PlayerCustomizeManager playerCustomizeManager, CustomizeOptions customizeOptions, IBaseEnv env) {
        this.playerCustomizeManager = playerCustomizeManager;
        this.customizeOptions = customizeOptions;
        this.envRef = new WeakReference<>(env);
    }

    @Override
    public ManipulatorHoverStrategy getManipulatorHoverStrategy(IManipulatorUINode root) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ManipulatorHoverStrategy) surgeon.surgeon$dispatch("1", new Object[]{this, root});
        }
        IManipulatorUINode.NodeInfo nodeInfo = root.findNodeInfoByType(IManipulatorUINode.Type.Manipulator);
        ManipulatorHoverStrategy strategy;
        // The name of the Manipulator node found under root selects which hover setting from the
        // options applies.
        CustomizeOptions.HoverStrategy hoverStrategy = customizeOptions.getHoverStrategy(nodeInfo.name);
        switch (hoverStrategy) {
            case Hide:
                strategy = ManipulatorHoverStrategy.ALWAYS_HIDE;
                break;
            case Show:
                strategy = ManipulatorHoverStrategy.ALWAYS_SHOW;
                break;
            // Every HoverStrategy constant other than Hide and Show, including any added later,
            // falls back to AUTO.
            default:
                strategy = ManipulatorHoverStrategy.AUTO;
                break;
        }
        return strategy;
    }
}
