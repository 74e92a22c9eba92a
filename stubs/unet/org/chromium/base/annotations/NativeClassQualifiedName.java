// Stand-in for the network SDK's JNI annotations (unet.org.chromium.base.annotations): the native
// class a native method's pointer belongs to; it only documents the bridge.
package unet.org.chromium.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface NativeClassQualifiedName {
    String value();
}
