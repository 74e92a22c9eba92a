/*
 * Lets a component be told a keyboard height in int.
 */
package com.veltatix.editor.common.interf;

public interface IKeyBoardAttachable {
    public  void updateKeyBoardHeight( int height);
}
