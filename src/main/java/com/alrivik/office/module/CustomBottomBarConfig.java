package com.alrivik.office.module;

import java.io.Serializable;

/**
 * A document viewer's bottom bar of a kind (OfficeProxy.CustomBottomBarStyle), as the camera SDK's
 * office module describes it: its tools by name.
 */
public class CustomBottomBarConfig implements Serializable {
    public String style;
    public String[] tools;
}
