/*
 * Marks a one-parameter method as an EventManager handler. Runtime retention lets reflection find
 * it, and threadMode picks where the handler runs, defaulting to PROTO, the posting thread.
 */
package unnamed;

import com.valrotra.lib.event.HandleThreadType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    HandleThreadType threadMode() default HandleThreadType.PROTO;
}
