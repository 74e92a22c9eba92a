/*
 * Subclasses Cms1ModelAdapter with a small Data type and a parser that reads the title of the
 * first item. The test checks convert on good, null and empty input, and checks that
 * onCmsDataChange reaches onCMSDataChange as an update. The model records each change as a pair of
 * load result and data list.
 */
package com.alrivik.cms.v1adapter;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A feature's model over a remote config: the config's items go through the feature's parser, a
 * change reaches it as an update, and with no remote values (as here) it holds no data.
 */
@RunWith(RobolectricTestRunner.class)
public class Cms1ModelAdapterTest {
    static class Data extends AbsCms2ConvertData {
        String title;
    }

    static class Model extends Cms1ModelAdapter<Data> {
        final List<Object[]> changes = new ArrayList<>();

        Model() {
            super("cms_test_config");
        }

        @Override
        public Data createBusinessData() {
            return new Data();
        }

        @Override
        public Data parseBusinessJsonDataInner(Data data, JSONArray items) {
            // With an empty items array, optJSONObject(0) is null and this line throws; the
            // assertion on convert with no items expects null back.
            data.title = items.optJSONObject(0).optString("title");
            return data;
        }

        @Override
        public void onCMSDataChange(int loadResult, List<Data> datas, boolean refresh) {
            // Index 0 holds the load result and index 1 the list, as read back below.
            changes.add(new Object[]{loadResult, datas});
        }
    }

    @Test
    public void itemsAreParsedChangesArriveAsUpdatesAndNoConfigGivesNothing() {
        Model model = new Model();
        assertTrue(model.loadResFromLocal().isEmpty());

        Data data = model.convert("{\"items\":[{\"title\":\"hello\"}]}", null);
        assertEquals("hello", data.title);
        assertNull(model.convert(null, null));
        assertNull("an unreadable item gives nothing", model.convert("{\"items\":[]}", null));

        // One Data object passed in here arrives as a one-item list.
        model.onCmsDataChange("cms_test_config", data, false);
        assertEquals(Cms1ModelAdapter.LOAD_RESULT_UPDATE, model.changes.get(0)[0]);
        assertEquals(1, ((List<?>) model.changes.get(0)[1]).size());
    }
}
