package com.alrivik.feature.searchpage;

import com.alrivik.feature.searchpage.cms.InputHintModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The input bar's placeholder: a caller's hint first, then the remote tool and model configs (none
 * here), then the tool's own text.
 */
@RunWith(RobolectricTestRunner.class)
public class InputHintModelTest {

    @Test
    public void callerHintWinsOverTheToolsOwnText() {
        InputHintModel hints = InputHintModel.getInstance();
        hints.clearHints();
        assertEquals("输入写作主题，AI帮你写", hints.getAiWriteHint());
        assertEquals("搜索或输入网址", hints.getDefaultHint());

        hints.putHint("ai_write", "写一首诗");
        hints.putHint("", "");
        assertEquals("写一首诗", hints.getAiWriteHint());
        assertEquals("", hints.getDefaultHint());

        hints.putHint("ai_write", "");
        assertEquals("输入写作主题，AI帮你写", hints.getAiWriteHint());
        hints.clearHints();
    }
}
