// Stand-in for ProGuard's annotations jar: a marker with no effect on the build.
package proguard.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface KeepClassMembers {
}
