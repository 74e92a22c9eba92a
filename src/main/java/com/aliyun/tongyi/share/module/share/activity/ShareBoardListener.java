/*
 * Callbacks the share board uses for taps: a target key, a function, an extension, plus close.
 */
package com.aliyun.tongyi.share.module.share.activity;

import com.aliyun.tongyi.share.api.ShareServiceParams;

public interface ShareBoardListener {
    void share(String value);
    void function(ShareServiceParams.Function data);
    void extension(ShareServiceParams.Extension data);
    void close();
}
