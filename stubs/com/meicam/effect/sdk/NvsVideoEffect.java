package com.meicam.effect.sdk;

/** Stand-in for the effect SDK's video effect: an {@link NvsEffect} made by name. */
public class NvsVideoEffect extends NvsEffect {

    NvsVideoEffect(String name) {
        super(name);
    }
}
