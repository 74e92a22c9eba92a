// Stand-in for the network SDK's JNI annotations (unet.org.chromium.base.annotations): the native
// namespace of a class's bridge; it only documents the bridge.
package unet.org.chromium.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface JNINamespace {
    String value();
}
