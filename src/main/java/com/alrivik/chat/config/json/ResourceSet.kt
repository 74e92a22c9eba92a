/*
 * Holds one optional resource plus a list of resources, initially empty.
 */
package com.alrivik.chat.config.json

class ResourceSet {
    var resource: Resource? = null

    var resources: List<Resource> = mutableListOf()
}
