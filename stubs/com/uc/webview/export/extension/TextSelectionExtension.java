// Stand-in for the browser core's text selection extension (com.uc.webview.export.extension): the
// client told of the page's text selection. The system web view that stands in for the core makes no
// selection events of its own, so a client set here is kept and never called.
package com.uc.webview.export.extension;

public class TextSelectionExtension {
    public abstract static class TextSelectionClient {
        public void onSelectionDone() {
        }

        /** Whether the client shows its own menu over the selection instead of the core's. */
        public boolean needCustomMenu() {
            return false;
        }

        public boolean shouldShowShareItem() {
            return true;
        }

        public void showSelectionMenu(boolean show) {
        }

        /** The menu's search item on the selected text; true when the client took it. */
        public boolean onSearchClicked(String text) {
            return false;
        }

        public boolean onShareClicked(String text) {
            return false;
        }

        /** Where the selection's handles and menu now stand. */
        public void onUpdateMenuPosition(android.graphics.Point start, android.graphics.Point end,
                android.graphics.Rect selection, android.graphics.Rect menu) {
        }
    }
}
