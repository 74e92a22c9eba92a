/*
 * Contract a business video presenter fulfils for BizVideoViewManager: start playing, take
 * forwarded notifications, expose its ShellVideoViewPresenter, and release itself when replaced.
 */
package com.alrivik.feature.video.biz;

import android.os.Bundle;
import android.os.Message;

import com.alrivik.feature.video.ShellVideoViewPresenter;

public interface IBizVideoViewPresenter {

    void play(String videoUrl, String pageUrl, String posterUrl, String title, Bundle stats);

    void handleNotification(int type, Message message);

    ShellVideoViewPresenter getShellVideoViewPresenter();

    void destroy();
}
