// Stand-in for the host's plug-in API.
package oracle.dbtools.plugin.api.routes;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import oracle.dbtools.plugin.api.http.annotations.Dispatches;
import oracle.dbtools.plugin.api.http.annotations.PathTemplate;

public class PathTemplates {
    private final PathTemplate[] theTemplates;

    public PathTemplates(Class<?> servlet) {
        theTemplates = servlet.getAnnotation(Dispatches.class).value();
    }

    public PathTemplateMatch matchedTemplate(HttpServletRequest req) {
        String[] path = req.getPathInfo().split("/", -1);
        for (PathTemplate template : theTemplates) {
            String[] segments = template.value().split("/", -1);
            Map<String, Object> parameters = new HashMap<>();
            boolean matches = segments.length == path.length;
            for (int index = 0; matches && index < segments.length; index++) {
                if (segments[index].startsWith(":")) {
                    parameters.put(segments[index].substring(1), path[index]);
                } else {
                    matches = segments[index].equals(path[index]);
                }
            }
            if (matches) {
                return new PathTemplateMatch(parameters);
            }
        }
        return null;
    }
}
