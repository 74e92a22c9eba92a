package com.alrivik.feature.video.player.resolution;

import androidx.annotation.Nullable;

import com.alrivik.feature.clouddrive.member.MemberModel;

/**
 * The AI resolution's trial: a user who is no member may try it once; a member needs none. The
 * trial's grant belongs to the membership service, which is not reached here: without
 * membership a request is refused as that service refuses an unknown user (46101).
 */
public final class AIResolutionTipManager {
    public static final AIResolutionTipManager INSTANCE = new AIResolutionTipManager();
    private boolean expAuthorized;

    private AIResolutionTipManager() {
    }

    public interface ExpAiResolutionCallback {
        void onSuccess();

        void onFailed(int code, @Nullable String desc);
    }

    public void requestExpAiResolution(ExpAiResolutionCallback callback) {
        if (MemberModel.getInstance().isVip()) {
            expAuthorized = true;
            callback.onSuccess();
        } else {
            callback.onFailed(46101, null);
        }
    }

    public boolean isExpAuthorized() {
        return expAuthorized || MemberModel.getInstance().isVip();
    }

    /** A new play: the trial's grant does not carry over. */
    public void m() {
        expAuthorized = false;
    }

    public void reset() {
        m();
    }
}
