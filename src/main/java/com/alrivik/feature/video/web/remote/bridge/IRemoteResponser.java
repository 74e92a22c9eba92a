package com.alrivik.feature.video.web.remote.bridge;

import android.os.Message;

/**
 * The answering side of a remote request: hands the request's message to the other process and
 * says whether it went.
 */
public interface IRemoteResponser {
    boolean sendMsgToRemote(Message msg);
}
