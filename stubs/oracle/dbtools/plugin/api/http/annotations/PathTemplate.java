// Stand-in for the host's plug-in API.
package oracle.dbtools.plugin.api.http.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PathTemplate {
    String name();
    String value();
    String[] methods();
    String accepts() default "";
}
