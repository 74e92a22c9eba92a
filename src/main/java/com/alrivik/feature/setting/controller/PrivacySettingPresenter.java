/*
 * Holds the privacy settings view given to its constructor and has no other behaviour.
 */
package com.alrivik.feature.setting.controller;

public class PrivacySettingPresenter implements PrivacySettingContract.Presenter{

    private final PrivacySettingContract.View view;

    public PrivacySettingPresenter(PrivacySettingContract.View view) {
        this.view = view;
    }

}
