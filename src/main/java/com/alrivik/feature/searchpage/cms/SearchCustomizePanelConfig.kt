/*
 * Describes the CMS payload for search customization panels, mapped by fastjson field names: a
 * list of panels, each holding tabs, each tab holding title and query items.
 */
package com.alrivik.feature.searchpage.cms

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField
import com.uc.sdk.cms.data.BaseCMSBizData

@Keep
class SearchCustomizePanelConfig : BaseCMSBizData() {

    @JSONField(name = "biz_panel_list")
    var panelList: List<Panel>? = null

    @Keep
    class Panel {
        @JSONField(name = "title")
        var title: String = ""

        @JSONField(name = "biz_id")
        var bizId: String = ""

        /**
         * Together with bizId this is the lookup key in SearchCustomizePanelCmsModel.
         */
        @JSONField(name = "panel_id")
        var panelId: String = ""

        @JSONField(name = "tab_list")
        var tabList: List<PanelTab>? = null
    }

    @Keep
    class PanelTab {
        @JSONField(name = "insert_icon")
        var insertIcon: String = ""

        @JSONField(name = "content_list")
        var itemList: List<PanelTabItem>? = null
    }

    @Keep
    class PanelTabItem {
        @JSONField(name = "title")
        var title: String = ""

        @JSONField(name = "query")
        var query: String = ""

        /**
         * Not read from JSON; SearchCustomizePanelCmsModel fills it from the tab's insertIcon,
         * otherwise it stays empty.
         */
        var icon: String = ""
    }
}
