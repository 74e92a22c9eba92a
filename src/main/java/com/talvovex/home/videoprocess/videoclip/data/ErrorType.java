/*
 * Groups error identifiers for the video clip flow as constants on a singleton: two int codes, a
 * set of string keys for setup and runtime failures, and a COVER_GENERATOR name. Nothing here
 * computes anything; callers compare against or report these values.
 */
package com.talvovex.home.videoprocess.videoclip.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class ErrorType {
   @NotNull
   public static final ErrorType INSTANCE;
   /**
    * The int codes separate bitmap errors (1) from file errors (2), and they share no value with
    * the string keys.
    */
   public static final int ERROR_CODE_BITMAP = 1;
   public static final int ERROR_CODE_FILE = 2;
   @NotNull
   public static final String KEY_INVALID_PARAMS = "InvalidParams";
   @NotNull
   public static final String KEY_INIT_INVALID_PARAMS_FAILED = "keyInitInvalidParamsFailed";
   @NotNull
   public static final String KEY_CREATE_PLAYER_FAILED = "CreatePlayerFailed";
   @NotNull
   public static final String KEY_CREATE_SURFACE_FAILED = "CreateSurfaceFailed";
   @NotNull
   public static final String KEY_CREATE_COMPOSITION_FAILED = "CreateCompositionFailed";
   @NotNull
   public static final String KEY_PLAYER_INIT_FAILED = "PlayerInitFailed";
   @NotNull
   public static final String KEY_PLAYER_RUNTIME_ERROR = "PlayerRuntimeError";
   @NotNull
   public static final String KEY_LAYER_CREATION_FAILED = "LayerCreationFailed";
   @NotNull
   public static final String KEY_SNAPSHOT_GENERATOR_FAILED = "SnapshotGeneratorFailed";
   @NotNull
   public static final String KEY_SNAPSHOT_INIT_FAILED = "SnapshotInitFailed";
   /**
    * The one constant without the KEY_ prefix, holding a name rather than a failure key.
    */
   @NotNull
   public static final String COVER_GENERATOR = "CoverGenerator";

   static {
      ReportUtil.addClassCallTime(1156224824);
      // The private constructor leaves this field as the only instance, created once when the
      // class loads.
      INSTANCE = new ErrorType();
   }

   private ErrorType() {
   }
}
