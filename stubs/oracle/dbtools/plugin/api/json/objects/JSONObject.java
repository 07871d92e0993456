// Stand-in for the host's plug-in API.
package oracle.dbtools.plugin.api.json.objects;

import com.google.gson.JsonObject;

public class JSONObject {
    private final JsonObject theJson;

    private JSONObject(JsonObject json) {
        theJson = json;
    }

    JsonObject json() {
        return theJson;
    }

    public String toString() {
        return theJson.toString();
    }

    public static class Builder {
        private final JsonObject theJson = new JsonObject();

        public void add(String name, String value) {
            theJson.addProperty(name, value);
        }

        public void add(String name, JSONArray value) {
            theJson.add(name, value.json());
        }

        public JSONObject build() {
            return new JSONObject(theJson);
        }
    }
}
