/*
 * Checks that AiToolTagConfigCmsModel hands out a tool's recommended words one per call, in list
 * order, starting over after the last. A config with one enabled tool holding two words is
 * delivered through onMultiDataChanged under the config key. nextTagWord is then called three
 * times for that tool.
 */
package com.alrivik.feature.searchpage.cms;

import com.uc.sdk.cms.data.CMSMultiData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** The tag words a tool recommends in the search bar, given in turn from its config. */
@RunWith(RobolectricTestRunner.class)
public class AiToolTagConfigCmsModelTest {

    /**
     * Builds a tag word whose title and query are the same text; only the title is asserted.
     */
    private static AiToolTagData.TagWord word(String title) {
        AiToolTagData.TagWord word = new AiToolTagData.TagWord();
        word.title = title;
        word.query = title;
        return word;
    }

    @Test
    public void wordsComeInTheirOrderStartingWithTheFirst() {
        AiToolTagConfigCmsModel model = AiToolTagConfigCmsModel.getInstance();
        AiToolTagData.ToolConfig tool = new AiToolTagData.ToolConfig();
        tool.toolId = "ai_write";
        tool.enable = "true";
        tool.recommendWords = Arrays.asList(word("写周报"), word("写总结"));
        AiToolTagData data = new AiToolTagData();
        data.toolConfigs = Collections.singletonList(tool);
        CMSMultiData<AiToolTagData> delivery = new CMSMultiData<>();
        delivery.setBizDataList(Collections.singletonList(data));
        delivery.setDataId("1");
        model.onMultiDataChanged("cms_search_ai_tool_recommend_word_config", delivery, false);

        // The first call right after the delivery must give the first word. With two words the
        // calls run 写周报, 写总结, then wrap back to 写周报.
        assertEquals("写周报", model.nextTagWord("ai_write").title);
        assertEquals("写总结", model.nextTagWord("ai_write").title);
        assertEquals("写周报", model.nextTagWord("ai_write").title);
    }
}
