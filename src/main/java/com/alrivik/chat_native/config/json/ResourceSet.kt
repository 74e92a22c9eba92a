/*
 * Holds a Resource list and one optional Resource, each with its own getter and setter; setting
 * one never changes the other.
 */
package com.alrivik.chat_native.config.json

class ResourceSet {
    /**
     * Starts as an empty list, so getResourceList never returns null.
     */
    private var resources: List<Resource> = mutableListOf()
    private var resource: Resource? = null

    fun setResouce(res: Resource?) {
        resource = res
    }

    fun getResource():Resource? {
        return resource
    }

    fun getResourceList(): List<Resource> = resources

    fun setResourceList(list: List<Resource>) {
        resources = list
    }
}
