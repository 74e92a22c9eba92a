/*
 * Each Format keeps its protobuf wire number, which getNumber gives and forNumber maps back to the
 * constant.
 */
package com.bririlin.quarkit.formats.proto;

import com.google.protobuf.Internal;

/** The upipe pipeline's image formats: the pixel layout that an ImageFrame's bytes are in. */
public final class ImageFormatProto {
  private ImageFormatProto() {}

  public static final class ImageFormat {
    private ImageFormat() {}

    public enum Format implements Internal.EnumLite {
      UNKNOWN(0),
      SRGB(1),
      SRGBA(2),
      GRAY8(3);

      private final int value;

      Format(int value) {
        this.value = value;
      }

      @Override
      public int getNumber() {
        return value;
      }

      /**
       * Scans all values; a number not listed, such as 7, gives null rather than UNKNOWN, so
       * callers get null to handle.
       */
      public static Format forNumber(int value) {
        for (Format format : values()) {
          if (format.value == value) {
            return format;
          }
        }
        return null;
      }
    }
  }
}
