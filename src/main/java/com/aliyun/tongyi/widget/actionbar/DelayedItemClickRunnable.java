/*
 * Handles a plain row's click once the delay has passed. It looks up the item by position and,
 * unless the item is sticky, sets mDidAction and dismisses the popup. It then notifies
 * mItemClickListener if one is set, whether or not the item is sticky.
 */
package com.aliyun.tongyi.widget.actionbar;

class DelayedItemClickRunnable implements Runnable {

    final ActionItemClickListener listener;

    DelayedItemClickRunnable(final ActionItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ActionItem actionItem = listener.actionView.getActionItem(listener.position);

        if (!actionItem.isSticky()) {
            listener.actionView.mDidAction = true;
            listener.actionView.dismiss();
        }

        if (listener.actionView.mItemClickListener != null) {
            listener.actionView.mItemClickListener.onItemClick(listener.actionView, listener.position, listener.actionId);
        }
    }
}
