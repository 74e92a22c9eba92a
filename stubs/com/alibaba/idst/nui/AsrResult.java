// Stand-in for the speech SDK's recognition result (com.alibaba.idst.nui.AsrResult): what a
// recognition hands to its callback, the recognized text as the SDK's JSON.
package com.alibaba.idst.nui;

public class AsrResult {
    public String asrResult;

    public AsrResult(String asrResult) {
        this.asrResult = asrResult;
    }
}
