// Stand-in for the network SDK's JNI annotations (unet.org.chromium.base.annotations): marks a Java
// method that the native library calls; it only documents the bridge.
package unet.org.chromium.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface CalledByNative {
    String value() default "";
}
