/*
 * Holds a list of image strings that starts empty; the setter replaces the list reference.
 */
package com.aliyun.tongyi.markwon.view.mermaid

class MermaidBean {
    private var images: MutableList<String> = ArrayList<String>()

    fun getImages(): MutableList<String> {
        return images
    }

    fun setImages(images: MutableList<String>) {
        this.images = images
    }
}
