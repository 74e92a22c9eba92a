/*
 * Runs on any thread and posts a CaptionVisibilityUpdate through page.post rather than changing
 * the caption directly.
 */
package com.veltatix.editor;

class CaptionVisibilityTask implements Runnable{
    final PictureEditorPage page;
    final boolean show;
    final Runnable onFinished;

    CaptionVisibilityTask(PictureEditorPage page, boolean show, Runnable onFinished) {
        this.page = page;
        this.show = show;
        this.onFinished = onFinished;
    }

    @Override
    public void run() {
        page.post(new CaptionVisibilityUpdate(this));
    }
}
