// Stand-in for the Flutter engine's v1 view (io.flutter.view.FlutterView): the engine is a host program
// that this build does not hold; a v1 registrar hands a plugin its page's view, and none is made here.
package io.flutter.view;

import android.content.Context;
import android.widget.FrameLayout;

public class FlutterView extends FrameLayout {
    public FlutterView(Context context) {
        super(context);
    }
}
