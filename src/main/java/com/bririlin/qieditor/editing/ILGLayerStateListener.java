/*
 * Layer parent and stage attach and detach callbacks, each a default no-op, so implementers
 * override only what they need.
 */
package com.bririlin.qieditor.editing;

public interface ILGLayerStateListener {

    default void onRemoveFromParent() {}

    default void onAttachToParent() {}

    default void onAttachToStage() {}

    default void onDetachFromStage() {}
}
