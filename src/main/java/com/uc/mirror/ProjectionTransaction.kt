/*
 * Holds per-projection state; AbstractProjectionService creates a new one for each startProjection
 * and fills device and attrs.
 */
package com.uc.mirror

import java.io.Serializable
import java.util.HashMap

class ProjectionTransaction {
    var implObject: Any? = null
    var attrs: HashMap<String, Serializable> = hashMapOf()

    var recordId = ""
    var device = ProjectionDevice()
    var fromFlutterBiz = ""

    var enhanceType: EnhanceType? = null
    var enhanceHeader = HashMap<String, String>()
}
