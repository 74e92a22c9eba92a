// Stand-in for the share SDK's Alipay callback page (com.umeng.socialize.media.ShareCallbackActivity): the page
// that the Alipay app opens to hand back a share's result. No share is ever sent to that app here
// (shares go to Android's share sheet), so there is no result to hand on: the page closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class ShareCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
