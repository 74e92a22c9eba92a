// Stand-in for the share SDK's share-board click listener (com.umeng.socialize.utils.ShareBoardlistener):
// told which platform of the board was picked.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA shareMedia);
}
