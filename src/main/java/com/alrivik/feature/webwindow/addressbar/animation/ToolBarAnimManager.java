package com.alrivik.feature.webwindow.addressbar.animation;

import com.alrivik.feature.webwindow.addressbar.AddressBar;
import com.alrivik.feature.webwindow.addressbar.IAddressToolbar;

public class ToolBarAnimManager {

    // Hands the mirror of the second bar's toolbar to the first bar's toolbar as its out mirror
    public static void copyMirror(AddressBar fromAddressBar, AddressBar toAddressBar) {
        if(fromAddressBar == null || toAddressBar==null){
            return;
        }
        IAddressToolbar fromAddressToolbar = fromAddressBar.getAddressToolbar();
        IAddressToolbar toAddressToolbar = toAddressBar.getAddressToolbar();
        if(fromAddressToolbar instanceof IAnimItem && toAddressToolbar instanceof IAnimItem){
            ((IAnimItem) fromAddressToolbar).setOutMirror(((IAnimItem) toAddressToolbar).getMirror());
        }
    }
}
