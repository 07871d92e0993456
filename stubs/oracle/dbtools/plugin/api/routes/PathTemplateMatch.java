// Stand-in for the host's plug-in API.
package oracle.dbtools.plugin.api.routes;

import java.util.Map;

public class PathTemplateMatch {
    private final Map<String, Object> theParameters;

    PathTemplateMatch(Map<String, Object> parameters) {
        theParameters = parameters;
    }

    public Map<String, Object> parameters() {
        return theParameters;
    }
}
