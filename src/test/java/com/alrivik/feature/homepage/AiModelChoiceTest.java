package com.alrivik.feature.homepage;

import com.alrivik.feature.searchpage.cms.AiSearchModelConfig;
import com.alrivik.feature.searchpage.model.AiSearchModelCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The AI model chosen in the home page's model row is kept for the next page, the default AI search
 * while none is; a model that asks for no invite is not held.
 */
@RunWith(RobolectricTestRunner.class)
public class AiModelChoiceTest {

    @Test
    public void theChosenModelIsKeptAndAModelWithoutInvitePasses() {
        assertFalse(AiSearchModelCache.hasCache());
        assertEquals("ai_search", AiSearchModelCache.getSelectedModel());

        AiSearchModelCache.setCacheToolId("ai_deep_think");
        assertTrue(AiSearchModelCache.hasCache());
        assertEquals("ai_deep_think", AiSearchModelCache.getToolId());
        AiSearchModelCache.setCacheToolId(null);
        assertEquals("ai_search", AiSearchModelCache.getModelCode());

        AiSearchModelConfig.AiModelItem item = new AiSearchModelConfig.AiModelItem();
        item.toolId = "ai_deep_think";
        AtomicReference<String> heard = new AtomicReference<>();
        // No invite dialog is configured for the model: the click goes on at once.
        assertFalse(InviteCodeHelper.interceptForInvite(item, s -> {
            heard.set(s);
            return kotlin.Unit.INSTANCE;
        }));
        assertEquals(null, heard.get());
    }
}
