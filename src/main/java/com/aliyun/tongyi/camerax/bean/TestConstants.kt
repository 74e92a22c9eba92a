package com.aliyun.tongyi.camerax.bean

/**
 * A sample answer of the translate task (data.content.templateJson) for the developer page's
 * template test: an image index of 750x1000 and one translated text block.
 */
object TestConstants {
    const val jsonData = """{"success":true,"data":{"state":"FINISH","content":{"finalImageUrl":"","templateJson":"{\"children\":[{\"id\":0,\"src\":\"\",\"backgroundImg\":\"\",\"top\":0,\"left\":0,\"width\":750,\"height\":1000,\"label\":\"image\",\"type\":\"image\",\"zIndex\":0},{\"id\":1,\"label\":\"element\",\"type\":\"text\",\"top\":100,\"left\":50,\"width\":650,\"height\":80,\"color\":\"#26244CFF\",\"backgroundColor\":\"#FFFFFFFF\",\"fontSize\":32,\"lineHeight\":40,\"numlines\":1,\"textAlign\":\"left\",\"ocrContent\":\"Hello world\",\"content\":\"你好，世界\",\"zIndex\":1}]}"}}}"""
}
