// Stand-in for Hugo's @DebugLog (hugo.weaving), the annotation whose build-time aspect logs a
// method's calls and timing in debug builds; no registry here serves it and no aspect is woven, so
// the annotation only marks the method.
package hugo.weaving;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR})
@Retention(RetentionPolicy.CLASS)
public @interface DebugLog {
}
