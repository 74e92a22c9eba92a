// Stand-in for the speech SDK's wake-word result (com.alibaba.idst.nui.KwsResult): handed to the
// event callback; this stand-in spots no wake word, so it is always null there.
package com.alibaba.idst.nui;

public class KwsResult {
}
