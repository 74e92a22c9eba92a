// Stand-in for the share SDK's share-board entry (com.umeng.socialize.shareboard.SnsPlatform): one
// platform as the board lists it, its key, the word shown and the platform it shares to.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public String mKeyword;
    public String mShowWord;
    public SHARE_MEDIA mPlatform;

    public SnsPlatform(SHARE_MEDIA platform) {
        this.mPlatform = platform;
        this.mKeyword = platform.name().toLowerCase();
        this.mShowWord = platform.name();
    }
}
