package com.alrivik.feature.picviewer.view.v1.ui.photoview.scrollerproxy;

/**
 * The picture viewer's fling scroller, over whichever scroller the system offers
 * (PreGingerScroller: the plain Scroller).
 */
public abstract class ScrollerProxy {
    public abstract boolean computeScrollOffset();

    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
                               int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract boolean isFinished();

    public abstract int getCurrX();

    public abstract int getCurrY();
}
