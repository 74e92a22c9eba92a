// Stand-in for the TV cast DLNA SDK (com.yunos.lego, the SDK's module loader): its environment and module states.
package com.yunos.lego;

public class LegoPublic {
    public enum LegoAppEnv { ONLINE, PREPARE, DAILY }

    public enum LegoModStat { NONE, AVAILABLE }
}
