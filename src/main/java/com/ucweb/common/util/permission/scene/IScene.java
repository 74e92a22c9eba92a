package com.ucweb.common.util.permission.scene;

/** A place in the app that asks for a permission, so that the ask and its answer can be told by place. */
public interface IScene {
}
