/*
 * Empty class with no members or behaviour.
 */
package com.veltatix.editor.common.mvp;

public class BaseMvpView {
}
