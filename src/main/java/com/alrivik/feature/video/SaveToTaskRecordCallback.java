/*
 * Carries the answer of an asynchronous cloud save re-query back into the presenter. The
 * constructor captures everything that BaseVideoViewPresenter.onSaveToDialogAction needs, and
 * onReceiveValue replays it together with the answer and a chosen action.
 */
package com.alrivik.feature.video;

import android.webkit.ValueCallback;

import com.alrivik.feature.clouddrive.saveto.SaveToTaskRecord;
import com.alrivik.feature.video.aiaudioeffect.AudioEffect;
import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.feature.video.player.base.UcParams;

/**
 * The answer to the player's re-query of a cloud sync save (SaveToTaskRecordManager.queryTaskList):
 * a record whose task did not fail goes on as the save made before; no record, or a failed task,
 * starts the save anew (action 4).
 */
class SaveToTaskRecordCallback implements ValueCallback<SaveToTaskRecord> {
    /**
     * The action values that onSaveToDialogAction receives: 4 saves again, 0 goes on with the save
     * that already exists.
     */
    private static final int ACTION_SAVE = 4;
    private static final int ACTION_EXISTING = 0;
    /**
     * A task status of 3 is the failure that makes an answered record count as not existing.
     */
    private static final int STATUS_FAILED = 3;

    private final BaseVideoViewPresenter presenter;
    private final UcParams params;
    private final boolean needSniffer;
    private final String fid;
    private final PlayerCallBackData data;
    private final AudioEffect effect;
    private final int isPlayable;
    private final int playFrom;
    /**
     * The record the query was made for; it stands in when the answer is null.
     */
    private final SaveToTaskRecord record;
    private final String source;
    private final String videoTitle;

    SaveToTaskRecordCallback(BaseVideoViewPresenter presenter, UcParams params, boolean needSniffer, String fid,
                             PlayerCallBackData data, AudioEffect effect, int isPlayable, int playFrom,
                             SaveToTaskRecord record, String source, String videoTitle) {
        this.presenter = presenter;
        this.params = params;
        this.needSniffer = needSniffer;
        this.fid = fid;
        this.data = data;
        this.effect = effect;
        this.isPlayable = isPlayable;
        this.playFrom = playFrom;
        this.record = record;
        this.source = source;
        this.videoTitle = videoTitle;
    }

    @Override
    public void onReceiveValue(SaveToTaskRecord answer) {
        // For example, status 3 gives action 4, status 1 gives action 0, and a null answer gives
        // action 4 with the captured record.
        boolean existing = answer != null && answer.status != STATUS_FAILED;
        SaveToTaskRecord current = answer != null ? answer : record;
        // The error message is read from the same record that is passed on, so the answer's
        // message is used whenever an answer exists.
        presenter.onSaveToDialogAction(params, needSniffer, fid, data, effect, isPlayable, playFrom, current, source,
                videoTitle, current.errorMessage, existing ? ACTION_EXISTING : ACTION_SAVE);
    }
}
