/*
 * Holds a list of image strings, which is empty until assigned.
 */
package com.aliyun.tongyi.infra.view.mermaid

import java.util.ArrayList

class MermaidBean {

    var images: List<String> = ArrayList()

}
