/*
 * Creates one style row through the adapter's onCreateViewHolder, with a four-column grid as
 * parent, and checks that its picture and mask views are sized to the adapter's static icon size.
 */
package com.alrivik.feature.searchpage.mellazo;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The AI picture panel's style grid. */
@RunWith(RobolectricTestRunner.class)
public class QkEvoMellaZoStyleAdapterTest {

    @Test
    public void aStyleRowShowsItsPictureAndMaskInTheIconSize() {
        RecyclerView grid = new RecyclerView(RuntimeEnvironment.getApplication());
        grid.setLayoutManager(new GridLayoutManager(grid.getContext(), 4));
        RecyclerView.ViewHolder row = new QkEvoMellaZoStyleAdapter().onCreateViewHolder(grid, 0);

        // Reads the layout params set when the row is created, before any layout pass.
        assertEquals(QkEvoMellaZoStyleAdapter.getIconSize(),
                row.itemView.findViewById(R.id.icon_imageView).getLayoutParams().width);
        assertEquals(QkEvoMellaZoStyleAdapter.getIconSize(),
                row.itemView.findViewById(R.id.mask_imageView).getLayoutParams().height);
    }
}
