/*
 * Checks how SearchFileItemAdapter binds its file tiles and passes on clicks. The list has four
 * items: the add tile first, then a document with an upload status set, a photo with an error code
 * and a photo with progress. Each position is bound into a fresh view by the bind helper, and the
 * assertions read the title, info, status and progress views. A click on the document's retry view
 * must reach the item click listener with that same item.
 */
package com.alrivik.feature.searchpage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alrivik.feature.searchpage.searchbar.file.SearchAddFuncItem;
import com.alrivik.feature.searchpage.searchbar.file.SearchDocItem;
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem;
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItemAdapter;
import com.alrivik.feature.searchpage.searchbar.file.SearchPhotoItem;
import com.bririlin.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The search bar's file tiles: each tile shows its file's upload (uploading, failed with retry,
 * rejected with its reason), a tap on retry hands the file back, and the add tile comes first.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFileTilesTest {

    /**
     * Creates and binds a holder the way a RecyclerView would, choosing the layout by the
     * position's view type, so one adapter position can be inspected without a list or a layout
     * pass.
     */
    private static View bind(SearchFileItemAdapter adapter, int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        SearchFileItemAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void tilesShowEachFilesUploadAndRetryHandsItBack() {
        SearchDocItem failedDoc = new SearchDocItem("/sdcard/report.pdf", true, "pdf", "report", 2048L);
        failedDoc.setUploadStatus(3);
        // 1L << 30 is 1,073,741,824 bytes; with this error code the tile must show the status text
        // asserted below and hide its progress ring.
        SearchPhotoItem bigPhoto = new SearchPhotoItem("/sdcard/a.jpg", true, 1L << 30, "jpg", "a.jpg");
        bigPhoto.setErrorCode(1);
        SearchPhotoItem uploading = new SearchPhotoItem("/sdcard/b.jpg", true, 100L, "jpg", "b.jpg");
        uploading.setProgress(40);
        List<SearchFileItem> items = new ArrayList<>(List.of(new SearchAddFuncItem(), failedDoc, bigPhoto, uploading));
        SearchFileItemAdapter adapter = new SearchFileItemAdapter(items);
        List<SearchFileItem> clicked = new ArrayList<>();
        // The listener is a Kotlin function type, so the Java lambda has to return
        // kotlin.Unit.INSTANCE.
        adapter.setItemClickListener(item -> {
            clicked.add(item);
            return kotlin.Unit.INSTANCE;
        });

        // The add tile must sit at position 0 and report view type 100.
        assertEquals(100, adapter.getItemViewType(0));
        View doc = bind(adapter, 1);
        // The expected title is report.pdf, not the bare name "report" passed to the constructor.
        assertEquals("report.pdf", ((TextView) doc.findViewById(R.id.tv_title)).getText().toString());
        TextView info = doc.findViewById(R.id.tv_file_info);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals("上传失败，点击重试", info.getText().toString());
        // performClick runs the retry view's click handler at once, so the listener has already
        // recorded the item when the assertion runs.
        doc.findViewById(R.id.iv_retry).performClick();
        assertSame(failedDoc, clicked.get(0));

        View photo = bind(adapter, 2);
        TextView status = photo.findViewById(R.id.tv_file_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("图片过大", status.getText().toString());
        // A photo with an error shows its status and no progress ring; position 3 checks the
        // opposite case, where a photo in progress shows the ring and hides the status.
        assertEquals(View.GONE, photo.findViewById(R.id.cpb_progress).getVisibility());

        View progress = bind(adapter, 3);
        assertEquals(View.VISIBLE, progress.findViewById(R.id.cpb_progress).getVisibility());
        assertEquals(View.GONE, progress.findViewById(R.id.tv_file_status).getVisibility());
    }
}
