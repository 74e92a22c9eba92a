package com.alrivik.feature.navigation.navilottie;

/**
 * One lottie animation that the configuration puts on a navigation site: which site (its address
 * or business id), the animation and its still icon, how often and when it plays.
 */
public class NaviLottieData {
    public String lottieId;
    public String lottieMid;
    public String naviUrl;
    public String bizId;
    public String lottiePath;
    public String iconPath;
    public String replaceName;
    public int style;
    public int showRule;
    public int playTimes;
    public long startTime;
    public long endTime;
}
