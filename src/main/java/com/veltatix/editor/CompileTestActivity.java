/*
 * Test screen for the picture editor's compile step. onCreate reads the save parameter, creates a
 * CompileEditor and registers its callback, then binds views and then listeners, in that order
 * since the listeners use the views. Pressing compile shows progress and starts the editor; each
 * finished bitmap is saved as a JPEG and shown. Another button exports all bitmaps through
 * PictureEditorManager instead. The editor is released from a button, on back press and on
 * destroy.
 */
package com.veltatix.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.veltatix.base.utils.ImageLoader;
import com.veltatix.base.utils.ImageUtils;
import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.editor.bean.SavePictureParam;
import com.veltatix.engine.bean.EditorExtras;
import com.veltatix.engine.core.CompileEditor;
import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.utils.PathUtils;
import com.bririlin.browser.R;

import java.util.List;

public class CompileTestActivity extends AppCompatActivity {

    private CompileEditor mCompileEditor;
    private ImageView mIvBack;
    private ImageView mIvComplete;
    private ImageView mIvPicture;
    private SavePictureParam mSavePictureParam;
    private Button mBtDestroyCompileEditor;
    private Button mBtDestroyPictureEditor;
    private Button mBtCompile;
    private ProgressBar mCompileProgressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compile_test);
        initData();
        initView();
        initListener();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mSavePictureParam = intent.getParcelableExtra("save_picture");
        }
        // Created for this activity and released from the destroy button, onBackPressed or
        // onDestroy.
        mCompileEditor = EffectEditorManager.getInstance().createCompileEditor();
        mCompileEditor.setCompileCallback(new CompileEditor.CompileCallback() {
            @Override
            public void onCompileComplete(Bitmap bitmap, EditorExtras extras, boolean isTheLast) {
                // Posted to the UI thread because it touches views; runOnUiThread runs at once
                // when already on that thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCompileProgressBar.setVisibility(View.GONE);
                        String imagePath = PathUtils.getCompileImagePath(
                            String.valueOf(System.currentTimeMillis()));
                        ImageUtils.save(bitmap, imagePath, Bitmap.CompressFormat.JPEG);
                        // Loads from the path just written; the save has finished because both run
                        // in this same runnable.
                        ImageLoader.displayImage(CompileTestActivity.this, imagePath, mIvPicture);

                    }
                });
                new StringBuilder().append("isTheLast=").append(isTheLast);
            }

            @Override
            public void onAllCompileOver() {

            }
        });
    }

    private void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mBtCompile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress stays visible until a completion callback hides it.
                mCompileProgressBar.setVisibility(View.VISIBLE);
                if (mCompileEditor != null) {
                    mCompileEditor.startCompile();
                }

            }
        });
        // Skips the CompileEditor and takes every bitmap from PictureEditorManager's export.
        findViewById(R.id.bt_compile_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCompileProgressBar.setVisibility(View.VISIBLE);
                PictureEditorManager.getInstance().exportData(new PictureEditorManager.ExportDataCallback() {
                    @Override
                    public void onExportData(List<Bitmap> bitmaps, List<EditorExtras> extras) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mCompileProgressBar.setVisibility(View.GONE);
                            }
                        });
                        for (int i = 0; i < bitmaps.size(); i++) {
                            // Copied into an effectively final local so the runnable can capture
                            // it.
                            int index = i;
                            // Every runnable gets the same 1000 ms delay, so all run about a
                            // second later in posting order; with three bitmaps the image view
                            // ends on the third.
                            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mIvPicture.setImageBitmap(bitmaps.get(index));
                                }
                            }, 1000);
                        }
                    }
                });
            }
        });
        mBtDestroyCompileEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCompileEditor != null) {
                    mCompileEditor.release();
                }
            }
        });
        mBtDestroyPictureEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvComplete = (ImageView) findViewById(R.id.iv_complete);
        mBtCompile = (Button) findViewById(R.id.bt_compile);
        mIvPicture = (ImageView) findViewById(R.id.iv_picture);
        mBtDestroyCompileEditor = (Button) findViewById(R.id.bt_destroy_compile_editor);
        mBtDestroyPictureEditor = (Button) findViewById(R.id.bt_destroy_picture_editor);
        mCompileProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Shows the editor's current preview before any compile runs.
        mIvPicture.setImageBitmap(PictureEditorManager.getInstance().getPreviewBitmap());
    }

    @Override
    public void onBackPressed() {
        // Released before leaving; onDestroy releases it again when the activity finishes.
        if (mCompileEditor != null) {
            mCompileEditor.release();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mCompileEditor != null) {
            mCompileEditor.release();
        }
        super.onDestroy();
    }
}
