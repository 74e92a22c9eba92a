// Stand-in for the web container SDK's PopupWindowController (android.taobao.windvane.view): a menu
// of text items in a popup under an anchor view. Each item's view carries its text as its tag and
// reports clicks to the listener.
package android.taobao.windvane.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class PopupWindowController {
    private final View anchor;
    private final PopupWindow popupWindow;

    public PopupWindowController(Context context, View anchor, String[] items, View.OnClickListener listener) {
        this.anchor = anchor;
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        if (items != null) {
            for (String item : items) {
                TextView itemView = new TextView(context);
                itemView.setText(item);
                itemView.setTag(item);
                itemView.setTextColor(Color.BLACK);
                itemView.setPadding(padding, padding, padding, padding);
                itemView.setOnClickListener(listener);
                menu.addView(itemView);
            }
        }
        popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show() {
        if (anchor != null && anchor.getWindowToken() != null) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    public void hide() {
        popupWindow.dismiss();
    }
}
