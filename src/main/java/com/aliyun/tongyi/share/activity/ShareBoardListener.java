/*
 * Callbacks for share board taps on a target name, function or extension, plus close.
 */
package com.aliyun.tongyi.share.activity;

import com.aliyun.tongyi.module.service.entity.ShareServiceParams;

public interface ShareBoardListener {
    void share(String target);

    void function(ShareServiceParams.Function function);

    void extension(ShareServiceParams.Extension extension);

    void close();
}
