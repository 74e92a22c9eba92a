/*
 * Sends a container's pop request on to the air-ship window. popWindow records
 * "click_window_button" as the exit type, then passes exit to the air-ship view's presenter.
 */
package com.alrivik.feature.airship.widget.window;

import android.content.Context;

import com.alrivik.feature.airship.Contract;

public class AirShipContentWindowPresenter implements WindowContract.Presenter {

    private WindowContract.View windowView;
    private Context context;
    private Contract.AirShipWindowView airShipView;

    public AirShipContentWindowPresenter(Context context, WindowContract.View windowView,Contract.AirShipWindowView airShipView){
        this.context = context;
        this.windowView = windowView;
        this.airShipView = airShipView;
    }

    @Override
    public void popWindow(boolean exit) {
        // The pop is dropped, and no exit type is recorded, unless both the view and its presenter
        // are non-null.
        if(airShipView != null && airShipView.getPresenter() != null){
            airShipView.setStatExitType("click_window_button");
            airShipView.getPresenter().onWindowExitEvent(exit);
        }
    }

    @Override
    public void onDestroy() {

    }
}
