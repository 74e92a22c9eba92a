/*
 * Checks that the translate page's settings survive a round trip: a view model changes its page
 * config and saves it, and the config read afresh through TranslatePageConfig's companion, or
 * through a new view model, carries the same display mode, face-to-face language pair and target
 * language.
 */
package com.aliyun.tongyi.instanttranslate;

import static org.junit.Assert.assertEquals;

import com.aliyun.tongyi.instanttranslate.bean.TranslatePageConfig;
import com.aliyun.tongyi.instanttranslate.viewmodel.TYTranslateViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The translate page's settings: what the view model saves is what the page reads next time. */
@RunWith(RobolectricTestRunner.class)
public class TranslatePageConfigTest {

    @Test
    public void savedSettingsAreReadBack() {
        TYTranslateViewModel viewModel = new TYTranslateViewModel();
        TranslatePageConfig config = viewModel.getPageConfig();
        config.setDisplayMode(TranslatePageConfig.DisplayMode.MODE_BY_SENTENCE);
        config.setFaceToFaceLanguagePair(TranslatePageConfig.FaceToFaceLangPair.ZHJP);
        // The target language is changed in place on the config object that the view model holds,
        // and it is saved with the rest.
        config.getTargetLanguage().setCode("ja");
        viewModel.savePageConfig();

        // getConfig reads the saved settings again instead of reusing the view model's object.
        TranslatePageConfig read = TranslatePageConfig.Companion.getConfig();
        assertEquals(TranslatePageConfig.DisplayMode.MODE_BY_SENTENCE, read.getDisplayMode());
        assertEquals(TranslatePageConfig.FaceToFaceLangPair.ZHJP, read.getFaceToFaceLanguagePair());
        assertEquals("ja", read.getTargetLanguage().getCode());
        // The source language is never changed in this test and reads back as "en".
        assertEquals("en", read.getSourceLanguage().getCode());
    }

    @Test
    public void aReopenedPageStartsFromTheSavedSettings() {
        TYTranslateViewModel viewModel = new TYTranslateViewModel();
        viewModel.getPageConfig().setDisplayMode(TranslatePageConfig.DisplayMode.MODE_RESULT_ONLY);
        viewModel.savePageConfig();

        // A new view model starts from the saved mode, which is what a reopened page would show.
        assertEquals(TranslatePageConfig.DisplayMode.MODE_RESULT_ONLY, new TYTranslateViewModel().getPageConfig().getDisplayMode());
    }
}
