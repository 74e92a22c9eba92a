/*
 * Collects an ordered list of tracking nodes for one named session and, on confirm, registers each
 * node with WaConfig. A WaSessionNodesBuilder is filled by chained calls: addNode appends a node
 * and makes it the current one, and each node setter after it changes only that node until the
 * next addNode. The WaSession constructor stores the session info and default timeout on the
 * builder. WaSession.confirm then walks the nodes in insertion order and turns each into a
 * WaSessionItemInfo keyed by its ct, evct, evac and label key.
 */
package com.uc.base.wa;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.wa.config.WaConfig;
import com.uc.base.wa.config.WaHitAttribute;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * @ClassName: WaSession
 * @Description: session借助顺序调用的特性，使用 addNode 的顺序来确定session节点，使用
 * setActionLabelKey,setParamKeys的顺序来确定记录的埋点相关的值和param值，
 * 使用confirm方法结束该调用流程
 */
public class WaSession {
    private WaSessionNodesBuilder mWaSessionNodesBuilder;

    static {
        ReportUtil.addClassCallTime(1156193317);
    }

    /**
     * @param sessionName
     * @param sessionLevel
     * @param defaultExpiration 以秒为单位
     * @param builder
     */
    public WaSession(String sessionName, int sessionLevel, int defaultExpiration,
                     WaSessionNodesBuilder builder) {
        mWaSessionNodesBuilder = builder;
        WaHitAttribute.WaSession.WaSessionInfo sessionInfo =
                new WaHitAttribute.WaSession.WaSessionInfo(sessionName,sessionLevel);
        // The name is mapped to level 6 in WaConfig whatever sessionLevel is, and sessionLevel
        // goes only into the session info; setLevel overwrites this mapping.
        WaConfig.putSessionLevelMapping(sessionName, 6);
        mWaSessionNodesBuilder.setSessionInfo(sessionInfo);
        // Default timeout in seconds, used for each node whose own timeout is still the -1
        // sentinel.
        mWaSessionNodesBuilder.setOvertimeInSec(defaultExpiration);
    }

    public void confirm() {
        mWaSessionNodesBuilder.confirm();
    }
    
    public void setLevel(int level) {
    	WaConfig.putSessionLevelMapping(mWaSessionNodesBuilder.mWaSessionInfo.getName(), level);
    }

    public WaSession(String sessionName, int sessionLevel, WaSessionNodesBuilder builder) {
        this(sessionName, sessionLevel, WaConfig.getDefaultSessionOvertime(), builder);
    }

    public WaSession(String sessionName, WaSessionNodesBuilder builder) {
        this(sessionName, 0, builder);
    }
    
    public static class WaSessionNodesBuilder {
        private WaHitAttribute.WaSession.WaSessionInfo mWaSessionInfo;
        private int mDefaultOvertimeInSec;
        WaSessionNode mLastNode;

        private List<WaSessionNode> mNodes = new ArrayList<WaSessionNode>();

        static {
            ReportUtil.addClassCallTime(1239086674);
        }

        /**
         * Reachable only through WaSession.confirm. Each call passes every node to
         * setPrefHitAttribute again, and with no nodes nothing is registered.
         */
        private void confirm() {
            WaHitAttribute.WaSession.WaSessionItemInfo info = null;
            for (WaSessionNode node : mNodes) {
                // A node timeout of -1 falls back to the session default; e.g. with default 300
                // and one node set to 60, that node gets 60 and the others 300.
                info = new WaHitAttribute.WaSession.WaSessionItemInfo(mWaSessionInfo, node.mSessionToken, node.mSessionStepType,
                        node.mOvertimeS == WaSessionNode.INVALID_OVER_TIMES ? mDefaultOvertimeInSec
                                : node.mOvertimeS, node.mLabelKey, node.mParamKeys, node.mAdditionSessionValueCallable);
                WaConfig.setPrefHitAttribute(node.mCt, node.mEvct, node.mEvac, node.mLabelKey, info);
            }
        }

        /**
         * The new node becomes mLastNode, the target of the node setters below, so set its label,
         * params, timeout, token and callable right after adding it and before the next addNode.
         */
        public WaSessionNodesBuilder addNode(int sessionStepType, String ct, String evct, String evac) {
            WaSessionNode node = new WaSessionNode(this).action(ct, evct, evac).step(sessionStepType);
            mNodes.add(node);
            mLastNode = node;
            return this;
        }

        /**
         * Like the other node setters, this throws NullPointerException if no node has been added
         * yet.
         */
        public WaSessionNodesBuilder setActionLabelKey(String labelKey) {
            mLastNode.mLabelKey = labelKey;
            return this;
        }

        public WaSessionNodesBuilder setOvertime(int sessionOvertime) {
            mLastNode.mOvertimeS = sessionOvertime;
            return this;
        }
        
        public WaSessionNodesBuilder setAdditionSessionValueCallable(Callable<HashMap<String, String>> additionSessionValueCallable) {
            mLastNode.mAdditionSessionValueCallable = additionSessionValueCallable;
            return this;
        }

        /**
         * Arrays.asList wraps the varargs array as a fixed-size list; e.g. setParamKeys("a","b")
         * gives [a, b] for the current node only.
         */
        public WaSessionNodesBuilder setParamKeys(String... paramKeys) {
            mLastNode.mParamKeys = Arrays.asList(paramKeys);
            return this;
        }
        
        public void setSessionInfo(WaHitAttribute.WaSession.WaSessionInfo waSessionInfo) {
            mWaSessionInfo = waSessionInfo;
        }
        
        public void setOvertimeInSec(int defaultOvertimeInSec) {
            mDefaultOvertimeInSec = defaultOvertimeInSec;
        }

        public WaSessionNodesBuilder setToken(String str) {
            mLastNode.mSessionToken = str;
            return this;
        }
    }

    private static class WaSessionNode {
        /**
         * Sentinel for no per-node timeout; confirm substitutes the builder default, so
         * setOvertime(-1) also selects the default.
         */
        private static final int INVALID_OVER_TIMES = -1;
        private WaSessionNodesBuilder mWaSessionNodesBuilder;
        private String mCt;
        private String mEvct;
        private String mEvac;
        private String mLabelKey;
        private List<String> mParamKeys;
        private int mSessionStepType;
        private int mOvertimeS = INVALID_OVER_TIMES;
        private String mSessionToken;
        private Callable<HashMap<String, String>> mAdditionSessionValueCallable;

        static {
            ReportUtil.addClassCallTime(463217779);
        }

        public WaSessionNode(WaSessionNodesBuilder builder) {
            this.mWaSessionNodesBuilder = builder;
        }

        private WaSessionNode action(String ct, String evct, String evac) {
            mCt = ct;
            mEvct = evct;
            mEvac = evac;
            return this;
        }

        private WaSessionNode step(int stepType) {
            mSessionStepType = stepType;
            return this;
        }

    }
}
