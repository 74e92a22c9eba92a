/*
 * Adapts one UpgradeIntroduction.Page to the IPageConfig interface, so a view that reads
 * IPageConfig can show the page's data. Each getter forwards to the matching page getter. Only the
 * two deep-colour flags add logic, turning a string field into a boolean.
 */
package com.alrivik.newfeature.data;

import android.text.TextUtils;

import com.alrivik.feature.upgrade.data.UpgradeIntroduction;
import com.alrivik.feature.upgrade.dialog.view.IPageConfig;

public class BigFloatPageDataWrapper implements IPageConfig {
    /**
     * The constructor does no null check, so wrapping a null page makes every getter throw
     * NullPointerException.
     */
    private UpgradeIntroduction.Page page;
    public BigFloatPageDataWrapper(UpgradeIntroduction.Page page) {
        this.page = page;
    }

    @Override
    public String getContent_img() {
        return page.getContentImg();
    }

    @Override
    public String getContent_lottie() {
        return page.getContentLottie();
    }

    @Override
    public String getContent_lottie_night() {
        return page.getContentLottieNight();
    }

    @Override
    public String getLeft_button() {
        return page.getLeftButton();
    }

    @Override
    public String getLeft_button_deeplink() {
        return page.getLeftButtonDeeplink();
    }

    @Override
    public String getLine1() {
        return page.getLine1();
    }

    @Override
    public String getLine2() {
        return page.getLine2();
    }

    @Override
    public String getLottie() {
        return page.getLottie();
    }

    @Override
    public String getLottie_night() {
        return page.getLottieNight();
    }

    @Override
    public int getLottie_type() {
        return page.getLottieType();
    }

    @Override
    public int getPage() {
        return page.getPage();
    }

    @Override
    public String getRight_button() {
        return page.getRightButton();
    }

    @Override
    public String getRight_button_deeplink() {
        return page.getRightButtonDeeplink();
    }

    @Override
    public String getTitle() {
        return page.getTitle();
    }

    @Override
    public boolean isLeftButton_Deep_Color() {
        // Only the exact string "1" gives true. Null, "0", "true" or any other text gives false,
        // because TextUtils.equals treats null as equal only to null.
        return TextUtils.equals("1",page.getLeftButtonDeepColor());
    }

    @Override
    public boolean isRightButton_Deep_Color() {
        // Uses the same rule as the left button: only the exact string "1" counts as deep colour.
        return TextUtils.equals("1",page.getRightButtonDeepColor());
    }
}
