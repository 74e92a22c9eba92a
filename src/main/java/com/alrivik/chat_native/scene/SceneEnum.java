/*
 * Enumerates scenes, each carrying a string value; the only constant is ELEME, whose value is
 * "eleme".
 */
package com.alrivik.chat_native.scene;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SceneEnum {
   ELEME("eleme");

   @NotNull
   private final String value;
   /**
    * Built once from values() when the class loads, so every getEntries call returns the same
    * shared list.
    */
   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(SceneEnum.values());

   private SceneEnum(String value) {
      this.value = value;
   }

   @NotNull
   public final String getValue() {
      return this.value;
   }

   @NotNull
   public static EnumEntries<SceneEnum> getEntries() {
      return $ENTRIES;
   }
}
