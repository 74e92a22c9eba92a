package com.veltatix.engine.operation.command;

/**
 * A recorded edit that can be replayed (doIt) and reverted (undo); its index is its place in the
 * record it was saved in.
 */
public interface ICommand {

    void doIt();

    void undo();

    int getIndex();

    void setIndex(int index);
}
