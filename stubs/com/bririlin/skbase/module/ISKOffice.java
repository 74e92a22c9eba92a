// Stand-in for the camera SDK's office module (com.bririlin.skbase.module.ISKOffice): the SDK is not
// shipped, so SKModule gives none.
package com.bririlin.skbase.module;

import java.util.HashMap;

public interface ISKOffice {
    /** The document viewers' bottom bars of the camera's styles, by style. */
    HashMap getCameraBottomBarConfig();
}
