package com.alrivik.chat_native.input.tools.translate.rvHelper;

import org.jetbrains.annotations.NotNull;

public final class BuildConfig {
   @NotNull
   public static final String APPLICATION_ID = "in.myinnos.alphabetsindexfastscrollrecycler";
   @NotNull
   public static final String BUILD_TYPE = "release";
   public static final boolean DEBUG = false;
   @NotNull
   public static final String FLAVOR = "";
   public static final int VERSION_CODE = 1;
   @NotNull
   public static final String VERSION_NAME = "1.0";
   @NotNull
   public static final BuildConfig INSTANCE = new BuildConfig();

   private BuildConfig() {
   }
}
