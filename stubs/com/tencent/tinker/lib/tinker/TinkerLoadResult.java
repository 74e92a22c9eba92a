// Stand-in for the Tinker hot-fix SDK's load result (com.tencent.tinker.lib.tinker.TinkerLoadResult): the
// folder of the loaded patch's version. No patch is loaded here (see Tinker), so none is made.
package com.tencent.tinker.lib.tinker;

public class TinkerLoadResult {
    public String patchVersionDirectory;
}
