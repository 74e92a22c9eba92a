/*
 * Holds one serializable group of AgentBean entries with its title, subtitle and type strings plus
 * a cache flag, each field starting null until a setter or direct assignment fills it.
 */
package com.aliyun.tongyi.widget.square

import com.aliyun.tongyi.beans.AgentBean
import java.io.Serializable

class PopularResponseItem : Serializable {
    private var agents: List<AgentBean>? = null
    private var subTitle: String? = null
    private var title: String? = null
    private var type: String? = null
    /**
     * A public property with Kotlin-generated accessors, unlike the other fields, which are
     * private and reached through hand-written getters and setters.
     */
    var isCache: Boolean? = null

    fun getAgents(): List<AgentBean>? {
        return agents
    }

    fun setAgents(agents: List<AgentBean>?) {
        this.agents = agents
    }

    fun getSubTitle(): String? {
        return subTitle
    }

    fun setSubTitle(subTitle: String?) {
        this.subTitle = subTitle
    }

    fun getTitle(): String? {
        return title
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    fun getType(): String? {
        return type
    }

    fun setType(type: String?) {
        this.type = type
    }

}
