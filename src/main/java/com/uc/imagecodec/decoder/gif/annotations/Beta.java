package com.uc.imagecodec.decoder.gif.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks an API of the GIF decoder that may still change. */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Beta {
}
