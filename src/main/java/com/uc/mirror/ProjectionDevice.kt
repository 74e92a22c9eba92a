package com.uc.mirror

/**
 * One screen found by a projection engine: what its SDK reports of it, and the engine's own device
 * object in impl, which the engine hands back to its SDK when it projects to it.
 */
class ProjectionDevice {
    var engine = ""
    var ip = ""
    var devDesUrl = ""
    var name = ""
    var deviceUuid = ""
    var devFrom = ""
    var manufacturer = ""
    var model = ""
    var modelVersion = ""
    var modelDescription = ""
    var rcsPort = ""
    /** The cast protocol a connection was made over (its engine reports it on connecting). */
    var protocol = ""
    var type = 0
    var impl: Any? = null

    override fun toString(): String {
        return "[ProjectionDevice engine:$engine name:$name ip:$ip manufacturer:$manufacturer model:$model uuid:$deviceUuid]"
    }
}
