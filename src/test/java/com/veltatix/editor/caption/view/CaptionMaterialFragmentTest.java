/*
 * Adds a CaptionMaterialFragment to a FragmentActivity and feeds it two asset lists in turn
 * through onAssetsDataCallBack. The grid is laid out after each list. The first list makes every
 * asset updatable and the second does not, so every row's download-state icon must follow the
 * second list and be GONE.
 */
package com.veltatix.editor.caption.view;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.browser.R;
import com.veltatix.editor.common.asset.bean.AssetInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The caption style grid shows each asset of the list that it is handed last. */
@RunWith(RobolectricTestRunner.class)
public class CaptionMaterialFragmentTest {

    @Test
    public void aNewAssetListRebindsEveryRow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CaptionMaterialFragment fragment = CaptionMaterialFragment.newInstance(true);
        // commitNow adds the fragment at once, so its view exists when it is looked up on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_list);

        fragment.onAssetsDataCallBack(assets(true));
        // Laid out between the lists so that the rows are bound to the first list; the second
        // layout must then rebind them.
        layout(list);
        fragment.onAssetsDataCallBack(assets(false));
        layout(list);

        // Three assets give three rows on the 1080 by 1920 area.
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals("row " + i, View.GONE, list.getChildAt(i).findViewById(R.id.iv_state_download).getVisibility());
        }
    }

    /** Three assets; updatable ones have a newer version than the one downloaded. */
    private static List<AssetInfo> assets(boolean updatable) {
        List<AssetInfo> assets = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            AssetInfo info = new AssetInfo();
            if (updatable) {
                // Downloaded at version 1 with version 2 on offer: the updatable state that the
                // first list gives every row.
                info.setHadDownloaded(true);
                info.setVersion(2);
                info.setLocalVersion(1);
            }
            assets.add(info);
        }
        return assets;
    }

    private static void layout(RecyclerView list) {
        // An exact measure and layout, because the RecyclerView creates and binds its rows during
        // layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
