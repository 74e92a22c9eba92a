package com.alrivik.feature.video.proj.cms;

/** The cloud config of the cast's notification: its title and whether it shows. */
public class ProjNotificationConfigData {
    public String title;
    public boolean showSwitch;
}
