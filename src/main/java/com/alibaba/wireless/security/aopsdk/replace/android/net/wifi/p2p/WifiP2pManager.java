package com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.p2p;

import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.nsd.WifiP2pServiceInfo;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

/**
 * Holds no state; each method is static and reaches the ConfigManager and AopManager singletons
 * afresh on every call.
 */
public class WifiP2pManager {

    /**
     * Runs addLocalService on the given manager, letting bridge observers inspect it, replace its
     * arguments or block it. The manager is passed explicitly because this static method stands in
     * for the instance call.
     */
    public static void addLocalService(android.net.wifi.p2p.WifiP2pManager manager, android.net.wifi.p2p.WifiP2pManager.Channel channel, WifiP2pServiceInfo info, android.net.wifi.p2p.WifiP2pManager.ActionListener listener) throws Throwable{
        // When the SDK is switched off, the real call runs directly: no Invocation is built, no
        // bridge is fetched and no timing is taken.
        if(!ConfigManager.getInstance().isEnabled()){
            manager.addLocalService(channel, info, listener);
            return;
        }

        // This is the full signature with binary names (Channel written as
        // WifiP2pManager$Channel). It identifies exactly which overload is intercepted, so
        // observers can tell it apart from the other hooked methods.
        String proxyInfoStr = "android.net.wifi.p2p.WifiP2pManager.addLocalService(android.net.wifi.p2p.WifiP2pManager$Channel,android.net.wifi.p2p.nsd.WifiP2pServiceInfo,android.net.wifi.p2p.WifiP2pManager$ActionListener)";
        // The receiver goes first, then the arguments in declared order. As the casts below show,
        // getArgL indexes the arguments only: 0 is the channel, 1 the service info and 2 the
        // listener.
        Invocation invocation = new Invocation(proxyInfoStr, manager, channel, info, listener);
        AopBridge bridge = AopManager.getInstance().getBridge();

        // 插入观察者的前置处理
        if(bridge.callBeforeBridge(invocation)){
            // A blocked call skips the real addLocalService and records neither a result nor a
            // throwable. The after hook, timing report and resultBridgeV below still run.
            if(!invocation.shouldBlock()) {
                try {
                    // 参数替换
                    android.net.wifi.p2p.WifiP2pManager.Channel channelArg = ((android.net.wifi.p2p.WifiP2pManager.Channel) invocation.getArgL(0));
                    WifiP2pServiceInfo infoArg = ((WifiP2pServiceInfo) invocation.getArgL(1));
                    android.net.wifi.p2p.WifiP2pManager.ActionListener listenerArg = ((android.net.wifi.p2p.WifiP2pManager.ActionListener) invocation.getArgL(2));

                    // 调用原函数
                    long tmpNumber = 0;
                    // Timing is taken only when getTp() is true; otherwise tmpNumber stays 0 and
                    // invokeTimeCost is not written here.
                    if (bridge.getTp()) {
                        tmpNumber = System.nanoTime();
                    }

                    manager.addLocalService(channelArg, infoArg, listenerArg);

                    if (bridge.getTp()) {
                        // Nanoseconds divided by 1000 give microseconds; for example, a call
                        // lasting 3,456,789 ns records 3456. If the real call throws, this line is
                        // skipped and invokeTimeCost is not set in this call.
                        invocation.invokeTimeCost = (System.nanoTime() - tmpNumber) / 1000;
                    }
                    // The method is void, so the result recorded for the after hook and
                    // resultBridgeV is null.
                    invocation.setResult(null);
                } catch (Throwable t) {
                    // Any failure of the real call, including an Error since Throwable is caught,
                    // is stored on the Invocation. This method does not rethrow it itself; whether
                    // the caller sees it depends on the bridge calls that follow.
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);

            // The report comes after callAfterBridge. On a blocked or failed call, invokeTimeCost
            // was not written during this call.
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }

            // This is the last step of the observed path and runs whether the real call succeeded,
            // failed or was blocked.
            bridge.resultBridgeV(invocation);

        }else {
            // This path is taken when callBeforeBridge returns false. Observers are skipped and
            // the original parameters are used unchanged, but the Invocation still carries the
            // timing for reportTimeCost.
            long tmpNumber = 0;
            if (bridge.getTp()) {
                tmpNumber = System.nanoTime();
            }
            // The finally block records and reports the time on both a normal return and a thrown
            // exception, and it runs before the return below completes.
            try{
                // 调用原函数
                manager.addLocalService(channel, info, listener);
                return;
            } catch (Throwable t) {
                // The exception is rethrown unchanged, so the caller sees the system call's own
                // failure, after the timing has been reported.
                throw t;
            }finally {
                if (bridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - tmpNumber) / 1000;
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }

    /**
     * Same observed-call flow as addLocalService, here for connecting to a peer described by a
     * WifiP2pConfig.
     */
    public static void connect(android.net.wifi.p2p.WifiP2pManager manager, android.net.wifi.p2p.WifiP2pManager.Channel channel, WifiP2pConfig config, android.net.wifi.p2p.WifiP2pManager.ActionListener listener) throws Throwable{
        if(!ConfigManager.getInstance().isEnabled()){
            manager.connect(channel, config, listener);
            return;
        }

        // Names WifiP2pConfig as the second parameter, matching the config passed at argument
        // index 1 of the Invocation.
        String proxyInfoStr = "android.net.wifi.p2p.WifiP2pManager.connect(android.net.wifi.p2p.WifiP2pManager$Channel,android.net.wifi.p2p.WifiP2pConfig,android.net.wifi.p2p.WifiP2pManager$ActionListener)";
        Invocation invocation = new Invocation(proxyInfoStr, manager, channel, config, listener);
        AopBridge bridge = AopManager.getInstance().getBridge();

        // 插入观察者的前置处理
        if(bridge.callBeforeBridge(invocation)){
            // If observers block connect, no connection request reaches the system and the
            // listener is never handed to it, but the after steps still run.
            if(!invocation.shouldBlock()) {
                try {
                    // 参数替换
                    android.net.wifi.p2p.WifiP2pManager.Channel channelArg = ((android.net.wifi.p2p.WifiP2pManager.Channel) invocation.getArgL(0));
                    // The cast sits inside the try. If a before hook put another type at index 1,
                    // the resulting ClassCastException is stored on the Invocation like any other
                    // failure.
                    WifiP2pConfig configArg = ((WifiP2pConfig) invocation.getArgL(1));
                    android.net.wifi.p2p.WifiP2pManager.ActionListener listenerArg = ((android.net.wifi.p2p.WifiP2pManager.ActionListener) invocation.getArgL(2));

                    // 调用原函数
                    long tmpNumber = 0;
                    if (bridge.getTp()) {
                        tmpNumber = System.nanoTime();
                    }

                    // Only this call sits between the two nanoTime reads, so time spent in the
                    // hooks is excluded from invokeTimeCost.
                    manager.connect(channelArg, configArg, listenerArg);

                    if (bridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - tmpNumber) / 1000;
                    }
                    invocation.setResult(null);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            // The after hook sees either the null result or the throwable stored from the real
            // connect call, but never both from this call.
            bridge.callAfterBridge(invocation);

            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }

            bridge.resultBridgeV(invocation);

        }else {
            long tmpNumber = 0;
            if (bridge.getTp()) {
                tmpNumber = System.nanoTime();
            }
            try{
                // 调用原函数
                manager.connect(channel, config, listener);
                return;
            } catch (Throwable t) {
                throw t;
            }finally {
                // Timing here covers failures too, unlike the observed path, where a throw skips
                // the assignment of invokeTimeCost.
                if (bridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - tmpNumber) / 1000;
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }

    /**
     * Observed createGroup without a config. The Invocation carries two arguments after the
     * manager: the channel at index 0 and the listener at index 1.
     */
    public static void createGroup(android.net.wifi.p2p.WifiP2pManager manager, android.net.wifi.p2p.WifiP2pManager.Channel channel, android.net.wifi.p2p.WifiP2pManager.ActionListener listener) throws Throwable{
        if(!ConfigManager.getInstance().isEnabled()){
            manager.createGroup(channel, listener);
            return;
        }

        // This two-argument signature string sets the overload apart from the createGroup at the
        // end of the class, which also takes a WifiP2pConfig.
        String proxyInfoStr = "android.net.wifi.p2p.WifiP2pManager.createGroup(android.net.wifi.p2p.WifiP2pManager$Channel,android.net.wifi.p2p.WifiP2pManager$ActionListener)";
        Invocation invocation = new Invocation(proxyInfoStr, manager, channel, listener);
        AopBridge bridge = AopManager.getInstance().getBridge();

        // 插入观察者的前置处理
        if(bridge.callBeforeBridge(invocation)){
            if(!invocation.shouldBlock()) {
                try {
                    // 参数替换
                    android.net.wifi.p2p.WifiP2pManager.Channel channelArg = ((android.net.wifi.p2p.WifiP2pManager.Channel) invocation.getArgL(0));
                    // Index 1 here is the listener, not a config; the indices shift with each
                    // overload's parameter list.
                    android.net.wifi.p2p.WifiP2pManager.ActionListener listenerArg = ((android.net.wifi.p2p.WifiP2pManager.ActionListener) invocation.getArgL(1));

                    // 调用原函数
                    long tmpNumber = 0;
                    if (bridge.getTp()) {
                        tmpNumber = System.nanoTime();
                    }

                    manager.createGroup(channelArg, listenerArg);

                    if (bridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - tmpNumber) / 1000;
                    }
                    // setResult runs only after a successful call, so a throwing createGroup
                    // leaves just the throwable recorded.
                    invocation.setResult(null);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);

            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }

            bridge.resultBridgeV(invocation);

        }else {
            long tmpNumber = 0;
            if (bridge.getTp()) {
                tmpNumber = System.nanoTime();
            }
            try{
                // 调用原函数
                manager.createGroup(channel, listener);
                return;
            } catch (Throwable t) {
                throw t;
            }finally {
                // Runs whether createGroup returned or threw, so the report always follows the
                // real call when getTp() is set.
                if (bridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - tmpNumber) / 1000;
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }

    /**
     * Observed discoverPeers, with the same channel-then-ActionListener layout as createGroup
     * without a config.
     */
    public static void discoverPeers(android.net.wifi.p2p.WifiP2pManager manager, android.net.wifi.p2p.WifiP2pManager.Channel channel, android.net.wifi.p2p.WifiP2pManager.ActionListener listener) throws Throwable{
        if(!ConfigManager.getInstance().isEnabled()){
            manager.discoverPeers(channel, listener);
            return;
        }

        String proxyInfoStr = "android.net.wifi.p2p.WifiP2pManager.discoverPeers(android.net.wifi.p2p.WifiP2pManager$Channel,android.net.wifi.p2p.WifiP2pManager$ActionListener)";
        Invocation invocation = new Invocation(proxyInfoStr, manager, channel, listener);
        AopBridge bridge = AopManager.getInstance().getBridge();

        // 插入观察者的前置处理
        if(bridge.callBeforeBridge(invocation)){
            // When blocked, peer discovery is never started on the system manager.
            if(!invocation.shouldBlock()) {
                try {
                    // 参数替换
                    android.net.wifi.p2p.WifiP2pManager.Channel channelArg = ((android.net.wifi.p2p.WifiP2pManager.Channel) invocation.getArgL(0));
                    android.net.wifi.p2p.WifiP2pManager.ActionListener listenerArg = ((android.net.wifi.p2p.WifiP2pManager.ActionListener) invocation.getArgL(1));

                    // 调用原函数
                    long tmpNumber = 0;
                    if (bridge.getTp()) {
                        tmpNumber = System.nanoTime();
                    }

                    manager.discoverPeers(channelArg, listenerArg);

                    if (bridge.getTp()) {
                        // For example, a start of 1,000,000 ns and an end of 1,250,500 ns give
                        // 250,500 / 1000 = 250 µs, since long division drops the remainder.
                        invocation.invokeTimeCost = (System.nanoTime() - tmpNumber) / 1000;
                    }
                    invocation.setResult(null);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);

            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }

            // Reached on both the blocked and the unblocked branch of the observed path.
            bridge.resultBridgeV(invocation);

        }else {
            long tmpNumber = 0;
            if (bridge.getTp()) {
                tmpNumber = System.nanoTime();
            }
            try{
                // 调用原函数
                manager.discoverPeers(channel, listener);
                return;
            } catch (Throwable t) {
                throw t;
            }finally {
                // On the direct path, the finally block is the only place where timing is written
                // and reported.
                if (bridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - tmpNumber) / 1000;
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }

    /**
     * Observed discoverServices, laid out like discoverPeers: channel at index 0 and
     * ActionListener at index 1.
     */
    public static void discoverServices(android.net.wifi.p2p.WifiP2pManager manager, android.net.wifi.p2p.WifiP2pManager.Channel channel, android.net.wifi.p2p.WifiP2pManager.ActionListener listener) throws Throwable{
        if(!ConfigManager.getInstance().isEnabled()){
            manager.discoverServices(channel, listener);
            return;
        }

        String proxyInfoStr = "android.net.wifi.p2p.WifiP2pManager.discoverServices(android.net.wifi.p2p.WifiP2pManager$Channel,android.net.wifi.p2p.WifiP2pManager$ActionListener)";
        Invocation invocation = new Invocation(proxyInfoStr, manager, channel, listener);
        AopBridge bridge = AopManager.getInstance().getBridge();

        // 插入观察者的前置处理
        if(bridge.callBeforeBridge(invocation)){
            // Blocking skips the system request, leaving the listener unregistered with the system
            // for this call.
            if(!invocation.shouldBlock()) {
                try {
                    // 参数替换
                    android.net.wifi.p2p.WifiP2pManager.Channel channelArg = ((android.net.wifi.p2p.WifiP2pManager.Channel) invocation.getArgL(0));
                    android.net.wifi.p2p.WifiP2pManager.ActionListener listenerArg = ((android.net.wifi.p2p.WifiP2pManager.ActionListener) invocation.getArgL(1));

                    // 调用原函数
                    long tmpNumber = 0;
                    if (bridge.getTp()) {
                        tmpNumber = System.nanoTime();
                    }

                    // Uses the possibly replaced channel and listener taken from the Invocation.
                    manager.discoverServices(channelArg, listenerArg);

                    if (bridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - tmpNumber) / 1000;
                    }
                    invocation.setResult(null);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            // The after hook runs before the timing report, so it runs even when getTp() is false.
            bridge.callAfterBridge(invocation);

            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }

            bridge.resultBridgeV(invocation);

        }else {
            long tmpNumber = 0;
            if (bridge.getTp()) {
                tmpNumber = System.nanoTime();
            }
            try{
                // 调用原函数
                manager.discoverServices(channel, listener);
                return;
            } catch (Throwable t) {
                throw t;
            }finally {
                if (bridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - tmpNumber) / 1000;
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }

    /**
     * Observed requestDeviceInfo. Its second argument is a DeviceInfoListener, so the cast at
     * index 1 differs from the ActionListener used by the action methods above.
     */
    public static void requestDeviceInfo(android.net.wifi.p2p.WifiP2pManager manager, android.net.wifi.p2p.WifiP2pManager.Channel channel, android.net.wifi.p2p.WifiP2pManager.DeviceInfoListener listener) throws Throwable{
        if(!ConfigManager.getInstance().isEnabled()){
            manager.requestDeviceInfo(channel, listener);
            return;
        }

        String proxyInfoStr = "android.net.wifi.p2p.WifiP2pManager.requestDeviceInfo(android.net.wifi.p2p.WifiP2pManager$Channel,android.net.wifi.p2p.WifiP2pManager$DeviceInfoListener)";
        Invocation invocation = new Invocation(proxyInfoStr, manager, channel, listener);
        AopBridge bridge = AopManager.getInstance().getBridge();

        // 插入观察者的前置处理
        if(bridge.callBeforeBridge(invocation)){
            if(!invocation.shouldBlock()) {
                try {
                    // 参数替换
                    android.net.wifi.p2p.WifiP2pManager.Channel channelArg = ((android.net.wifi.p2p.WifiP2pManager.Channel) invocation.getArgL(0));
                    // A before hook may swap in a different DeviceInfoListener here, and that
                    // listener is the one the system will call back.
                    android.net.wifi.p2p.WifiP2pManager.DeviceInfoListener listenerArg = ((android.net.wifi.p2p.WifiP2pManager.DeviceInfoListener) invocation.getArgL(1));

                    // 调用原函数
                    long tmpNumber = 0;
                    if (bridge.getTp()) {
                        tmpNumber = System.nanoTime();
                    }

                    // The device info arrives later through the listener, so setResult(null) below
                    // records only that the request call itself returned.
                    manager.requestDeviceInfo(channelArg, listenerArg);

                    if (bridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - tmpNumber) / 1000;
                    }
                    invocation.setResult(null);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);

            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }

            // Nothing is returned from this method itself; what the caller observes beyond the
            // side effects depends on resultBridgeV.
            bridge.resultBridgeV(invocation);

        }else {
            long tmpNumber = 0;
            if (bridge.getTp()) {
                tmpNumber = System.nanoTime();
            }
            try{
                // 调用原函数
                manager.requestDeviceInfo(channel, listener);
                return;
            } catch (Throwable t) {
                throw t;
            }finally {
                if (bridge.getTp()) {
                    // Measures only the request call, not the later listener callback.
                    invocation.invokeTimeCost = (System.nanoTime() - tmpNumber) / 1000;
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }

    /**
     * Observed requestGroupInfo, with a GroupInfoListener at argument index 1.
     */
    public static void requestGroupInfo(android.net.wifi.p2p.WifiP2pManager manager, android.net.wifi.p2p.WifiP2pManager.Channel channel, android.net.wifi.p2p.WifiP2pManager.GroupInfoListener listener) throws Throwable{
        if(!ConfigManager.getInstance().isEnabled()){
            manager.requestGroupInfo(channel, listener);
            return;
        }

        String proxyInfoStr = "android.net.wifi.p2p.WifiP2pManager.requestGroupInfo(android.net.wifi.p2p.WifiP2pManager$Channel,android.net.wifi.p2p.WifiP2pManager$GroupInfoListener)";
        Invocation invocation = new Invocation(proxyInfoStr, manager, channel, listener);
        AopBridge bridge = AopManager.getInstance().getBridge();

        // 插入观察者的前置处理
        if(bridge.callBeforeBridge(invocation)){
            if(!invocation.shouldBlock()) {
                try {
                    // 参数替换
                    android.net.wifi.p2p.WifiP2pManager.Channel channelArg = ((android.net.wifi.p2p.WifiP2pManager.Channel) invocation.getArgL(0));
                    // The cast must match the listener type the before hook left at index 1; a
                    // mismatch lands in the catch and is stored.
                    android.net.wifi.p2p.WifiP2pManager.GroupInfoListener listenerArg = ((android.net.wifi.p2p.WifiP2pManager.GroupInfoListener) invocation.getArgL(1));

                    // 调用原函数
                    long tmpNumber = 0;
                    if (bridge.getTp()) {
                        tmpNumber = System.nanoTime();
                    }

                    // As with the other request methods, the group info is delivered
                    // asynchronously to the listener, so the null result reflects only the
                    // request.
                    manager.requestGroupInfo(channelArg, listenerArg);

                    if (bridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - tmpNumber) / 1000;
                    }
                    invocation.setResult(null);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);

            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }

            // Runs even when the system call failed and its throwable is on the Invocation.
            bridge.resultBridgeV(invocation);

        }else {
            long tmpNumber = 0;
            if (bridge.getTp()) {
                tmpNumber = System.nanoTime();
            }
            try{
                // 调用原函数
                manager.requestGroupInfo(channel, listener);
                return;
            } catch (Throwable t) {
                throw t;
            }finally {
                // Reported whether requestGroupInfo returned or threw.
                if (bridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - tmpNumber) / 1000;
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }

    /**
     * Observed requestPeers, with a PeerListListener at argument index 1.
     */
    public static void requestPeers(android.net.wifi.p2p.WifiP2pManager manager, android.net.wifi.p2p.WifiP2pManager.Channel channel, android.net.wifi.p2p.WifiP2pManager.PeerListListener listener) throws Throwable{
        if(!ConfigManager.getInstance().isEnabled()){
            manager.requestPeers(channel, listener);
            return;
        }

        String proxyInfoStr = "android.net.wifi.p2p.WifiP2pManager.requestPeers(android.net.wifi.p2p.WifiP2pManager$Channel,android.net.wifi.p2p.WifiP2pManager$PeerListListener)";
        Invocation invocation = new Invocation(proxyInfoStr, manager, channel, listener);
        AopBridge bridge = AopManager.getInstance().getBridge();

        // 插入观察者的前置处理
        if(bridge.callBeforeBridge(invocation)){
            if(!invocation.shouldBlock()) {
                try {
                    // 参数替换
                    android.net.wifi.p2p.WifiP2pManager.Channel channelArg = ((android.net.wifi.p2p.WifiP2pManager.Channel) invocation.getArgL(0));
                    // Reading from the Invocation lets a before hook redirect the peer list to a
                    // listener of its choosing.
                    android.net.wifi.p2p.WifiP2pManager.PeerListListener listenerArg = ((android.net.wifi.p2p.WifiP2pManager.PeerListListener) invocation.getArgL(1));

                    // 调用原函数
                    long tmpNumber = 0;
                    if (bridge.getTp()) {
                        tmpNumber = System.nanoTime();
                    }

                    // The timed span covers only this system call, between the two getTp() checks.
                    manager.requestPeers(channelArg, listenerArg);

                    if (bridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - tmpNumber) / 1000;
                    }
                    invocation.setResult(null);
                } catch (Throwable t) {
                    // Storing the failure keeps the after hook and resultBridgeV on their normal
                    // path instead of skipping them.
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);

            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }

            bridge.resultBridgeV(invocation);

        }else {
            long tmpNumber = 0;
            if (bridge.getTp()) {
                tmpNumber = System.nanoTime();
            }
            try{
                // 调用原函数
                manager.requestPeers(channel, listener);
                return;
            } catch (Throwable t) {
                throw t;
            }finally {
                if (bridge.getTp()) {
                    // The report happens in the finally block, before any exception from
                    // requestPeers reaches the caller.
                    invocation.invokeTimeCost = (System.nanoTime() - tmpNumber) / 1000;
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }

    /**
     * Observed createGroup with a WifiP2pConfig, laid out like connect: the channel at index 0,
     * the config at index 1 and the listener at index 2.
     */
    public static void createGroup(android.net.wifi.p2p.WifiP2pManager manager, android.net.wifi.p2p.WifiP2pManager.Channel channel, WifiP2pConfig config, android.net.wifi.p2p.WifiP2pManager.ActionListener listener) throws Throwable{
        if(!ConfigManager.getInstance().isEnabled()){
            manager.createGroup(channel, config, listener);
            return;
        }

        // The three-parameter signature keeps this overload distinct from the two-argument
        // createGroup earlier in the class.
        String proxyInfoStr = "android.net.wifi.p2p.WifiP2pManager.createGroup(android.net.wifi.p2p.WifiP2pManager$Channel,android.net.wifi.p2p.WifiP2pConfig,android.net.wifi.p2p.WifiP2pManager$ActionListener)";
        Invocation invocation = new Invocation(proxyInfoStr, manager, channel, config, listener);
        AopBridge bridge = AopManager.getInstance().getBridge();

        // 插入观察者的前置处理
        if(bridge.callBeforeBridge(invocation)){
            if(!invocation.shouldBlock()) {
                try {
                    // 参数替换
                    android.net.wifi.p2p.WifiP2pManager.Channel channelArg = ((android.net.wifi.p2p.WifiP2pManager.Channel) invocation.getArgL(0));
                    // A before hook can replace the group configuration here before it reaches the
                    // system.
                    WifiP2pConfig configArg = ((WifiP2pConfig) invocation.getArgL(1));
                    android.net.wifi.p2p.WifiP2pManager.ActionListener listenerArg = ((android.net.wifi.p2p.WifiP2pManager.ActionListener) invocation.getArgL(2));

                    // 调用原函数
                    long tmpNumber = 0;
                    if (bridge.getTp()) {
                        tmpNumber = System.nanoTime();
                    }

                    manager.createGroup(channelArg, configArg, listenerArg);

                    if (bridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - tmpNumber) / 1000;
                    }
                    invocation.setResult(null);
                } catch (Throwable t) {
                    // A ClassCastException from the casts above is stored here as well, because
                    // they run inside the same try.
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);

            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }

            // Closes the observed path for this overload, after the after hook and any timing
            // report.
            bridge.resultBridgeV(invocation);

        }else {
            long tmpNumber = 0;
            if (bridge.getTp()) {
                tmpNumber = System.nanoTime();
            }
            try{
                // 调用原函数
                manager.createGroup(channel, config, listener);
                return;
            } catch (Throwable t) {
                throw t;
            }finally {
                // The same finally-based timing as in the other methods, covering both return and
                // throw.
                if (bridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - tmpNumber) / 1000;
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }

}
