package com.aliyun.tongyi.setting

import com.aliyun.tongyi.setting.bean.QwenCmsSettingLink
import com.aliyun.tongyi.setting.model.QwenSettingLinkModel
import com.uc.sdk.cms.data.CMSMultiData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings page's links as the remote configuration delivers them. */
@RunWith(RobolectricTestRunner::class)
class SettingLinkModelTest {

    /** A delivery for the model's key becomes the link the page reads; another key's is not taken. */
    @Test
    fun deliveredLinkIsTheOneThePageReads() {
        val model = QwenSettingLinkModel.instance
        val link = QwenCmsSettingLink(feedback = "https://feedback.example/form")
        model.onMultiDataChanged("qwen_setting_jump_link", CMSMultiData<QwenCmsSettingLink>().apply {
            bizDataList = listOf(link)
        }, false)
        assertEquals("https://feedback.example/form", model.getSettingLink()?.feedback)

        model.onMultiDataChanged("another_key", CMSMultiData<QwenCmsSettingLink>().apply {
            bizDataList = listOf(QwenCmsSettingLink(feedback = "https://other.example"))
        }, false)
        assertEquals("https://feedback.example/form", model.peekSettingLink()?.feedback)
    }
}
