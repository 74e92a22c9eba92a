package com.alrivik.feature.video.cloud.trial;

import com.alrivik.services.cms.CMSServiceUtil;

/**
 * The cloud video's resolution trial: a user who is no member may play a member's resolution for
 * a while (the remote config's trial duration), a limited number of times a day.
 */
public final class CloudResolutionTrialModel {
    private static final CloudResolutionTrialModel INSTANCE = new CloudResolutionTrialModel();
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private int trialsToday;
    private long dayStart;
    private boolean trialRunning;
    private boolean finishedNormally;
    private boolean playing;

    private CloudResolutionTrialModel() {
    }

    public static CloudResolutionTrialModel getInstance() {
        return INSTANCE;
    }

    /** How long a trial plays (ms of the video). */
    public int getTrialDuration() {
        return CMSServiceUtil.getIntConfig("video_cloud_resolution_trial_duration", 300000);
    }

    /** Whether a trial may start: the day's count is not used up. */
    public boolean canTrial() {
        rollDay();
        return trialsToday < CMSServiceUtil.getIntConfig("video_cloud_resolution_trial_times", 1);
    }

    public void onTrialStart() {
        rollDay();
        trialsToday++;
        trialRunning = true;
        finishedNormally = false;
    }

    /** The trial played to its end. */
    public void onTrialFinish() {
        finishedNormally = trialRunning;
        trialRunning = false;
    }

    public boolean isTrialFinishedNormally() {
        return finishedNormally;
    }

    public void onPlayStart() {
        playing = true;
    }

    /** The play stopped: a trial still running ends without finishing. */
    public void onPlayStop() {
        playing = false;
        trialRunning = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    private void rollDay() {
        long now = System.currentTimeMillis();
        if (now - dayStart >= DAY_MS) {
            dayStart = now - now % DAY_MS;
            trialsToday = 0;
        }
    }
}
