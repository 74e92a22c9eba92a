/*
 * A do-nothing IPageJumpTurbo that keeps no callback, ignores searches and T2 titles, and returns
 * false from shouldInterceptUrl.
 */
package com.alrivik.feature.webturbo.pagejump;

public class FakePageJumpTurbo implements IPageJumpTurbo {
    @Override
    public void setCallback(Callback callback) {
    }

    @Override
    public void onSearch(String query, boolean input) {
    }

    @Override
    public boolean shouldInterceptUrl(String url, String keyword) {
        return false;
    }

    @Override
    public void onReceiveT2(String urlTitle) {
    }
}
