// Stand-in for the camera SDK's (skbase) home-page photo sniffer: the SDK looks for a photo just
// taken and offers to scan it from the home page. Its sniffer is not shipped here: no recent photo
// is ever found, so the home page is never asked to show one; its view is a plain label.
package com.bririlin.skbase.module;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alrivik.feature.homepage.sniffer.OnSnifferShowCallBack;

public interface ISKHomeCameraSniffer {
    void queryRecentPhoto(OnSnifferShowCallBack callBack);

    boolean isNeedDismissSnifferView();

    void jumpPaperScanResultPage(String snifferPath);

    interface SnifferPathCallback {
        void onSnifferReady(String tips);
    }

    /** The bubble over the camera icon that shows a sniffed photo. */
    interface IView {
        View getView();

        void setSnifferPath(String path, SnifferPathCallback callback);

        String getSnifferPath();

        long getPhotoSnifferDismissTime();
    }

    /** The sniffer without the SDK's photo search: it finds nothing. */
    class NoPhotoSniffer implements ISKHomeCameraSniffer {
        @Override
        public void queryRecentPhoto(OnSnifferShowCallBack callBack) {
        }

        @Override
        public boolean isNeedDismissSnifferView() {
            return false;
        }

        @Override
        public void jumpPaperScanResultPage(String snifferPath) {
        }
    }

    /** A label that names the sniffed photo; ready as soon as it is given one. */
    class LabelView implements IView {
        private final TextView mView;
        private String mPath;

        public LabelView(Context context) {
            mView = new TextView(context);
        }

        @Override
        public View getView() {
            return mView;
        }

        @Override
        public void setSnifferPath(String path, SnifferPathCallback callback) {
            mPath = path;
            mView.setText(path);
            if (callback != null) {
                callback.onSnifferReady(path);
            }
        }

        @Override
        public String getSnifferPath() {
            return mPath;
        }

        @Override
        public long getPhotoSnifferDismissTime() {
            return 5000;
        }
    }
}
