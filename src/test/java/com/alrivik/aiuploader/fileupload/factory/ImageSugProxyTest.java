package com.alrivik.aiuploader.fileupload.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The search bar's suggestion request: asked of the model the app provides, only for a batch. */
public class ImageSugProxyTest {

    /** The model provided to the proxy here: one question naming the batch asked for. */
    public static class BatchEchoModel implements ISearchSugModel {
        @Override
        public ImgSugResult requestSug(SearchImgSugRequestParam param) {
            return new ImgSugResult(java.util.Collections.singletonList(
                    new ImgSugItem("batch " + param.getBatchId(), null, null)));
        }
    }

    @Test
    public void requestGoesToTheProvidedModelOnlyForABatch() {
        ImageSugProxy<ISearchSugModel> proxy = new ImageSugProxy<>(ISearchSugModel.class);
        assertNull(proxy.requestSug(new SearchImgSugRequestParam("")));
        ImgSugResult result = proxy.requestSug(new SearchImgSugRequestParam("b42"));
        assertEquals("batch b42", result.getSugList().get(0).getText());
    }
}
