package com.ali.uc.upipe.framework;

import com.google.protobuf.MessageLite;

/**
 * Registers and looks up protobuf type names for {@link MessageLite} classes.
 */
interface TypeNameRegistry {
  <T extends MessageLite> void registerTypeName(Class<T> clazz, String protoTypeName);
  <T extends MessageLite> String getTypeName(Class<T> clazz);
}
