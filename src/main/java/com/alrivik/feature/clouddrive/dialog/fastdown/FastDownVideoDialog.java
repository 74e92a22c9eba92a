package com.alrivik.feature.clouddrive.dialog.fastdown;

import android.content.Context;
import android.text.TextUtils;

import com.alrivik.feature.video.cache.db.bean.VideoCacheTask;
import com.alrivik.ui.prodialog.CommonDialog;
import com.alrivik.ui.prodialog.IDialogOnClickListener;
import com.alrivik.ui.resource.ResHelper;
import com.bririlin.browser.R;

/**
 * A video's fast download (the drive saves it, then it comes down from the drive): its name and
 * whether the drive took its save task, with a tip when the drive saved it at once; retry asks the
 * drive again and the answer updates this dialog.
 */
public class FastDownVideoDialog extends CommonDialog {
    /** Asks the drive again for the dialog's video. */
    public interface RetryCallback {
        void onRetry(FastDownVideoDialog dialog);
    }

    private final VideoCacheTask mTask;
    private final boolean mShowInstantCloudSaveTips;

    public FastDownVideoDialog(Context context, VideoCacheTask task, boolean showInstantCloudSaveTips, RetryCallback retryCallback) {
        super(context);
        mTask = task;
        mShowInstantCloudSaveTips = showInstantCloudSaveTips;
        setDialogTitle(task == null ? "" : task.getFileName());
        setButtonTexts(ResHelper.getString(R.string.fast_down_video_retry), ResHelper.getString(R.string.fast_down_video_close));
        setOnClickListener((IDialogOnClickListener) (dialog, buttonId, extra) -> {
            if (buttonId == ID_BUTTON_YES && retryCallback != null) {
                retryCallback.onRetry(this);
                return true;
            }
            return false;
        });
        showState();
    }

    /** The drive took the retried save: its task is followed from now on. */
    public void updateTask(String saveTaskId) {
        if (mTask != null) {
            mTask.setSaveTaskId(saveTaskId);
        }
        showState();
    }

    private void showState() {
        boolean taken = mTask != null && (!TextUtils.isEmpty(mTask.getSaveTaskId()) || !TextUtils.isEmpty(mTask.getCloudTaskId()));
        String state = ResHelper.getString(taken ? R.string.fast_down_video_started : R.string.fast_down_video_waiting);
        if (mShowInstantCloudSaveTips) {
            state = state + "\n" + ResHelper.getString(R.string.fast_down_video_instant_tips);
        }
        setContentText(state);
    }
}
