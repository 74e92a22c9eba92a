package com.uc.base.data.core.protobuf;

import com.uc.base.data.core.Quake;

/** Stand-in for the UC data SDK's protocol-buffer message: a Quake carried the same way. */
public abstract class Message extends Quake {
}
