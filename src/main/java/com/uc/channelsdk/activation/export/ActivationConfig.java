package com.uc.channelsdk.activation.export;

/**
 * Settings of the channel-activation bridge. The app uses the defaults.
 */
public class ActivationConfig {
}
