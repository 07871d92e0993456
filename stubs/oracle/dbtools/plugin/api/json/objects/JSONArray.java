// Stand-in for the host's plug-in API.
package oracle.dbtools.plugin.api.json.objects;

import com.google.gson.JsonArray;

public class JSONArray {
    private final JsonArray theJson;

    private JSONArray(JsonArray json) {
        theJson = json;
    }

    JsonArray json() {
        return theJson;
    }

    public static class Builder {
        private final JsonArray theJson = new JsonArray();

        public void add(JSONObject value) {
            theJson.add(value.json());
        }

        public JSONArray build() {
            return new JSONArray(theJson);
        }
    }
}
