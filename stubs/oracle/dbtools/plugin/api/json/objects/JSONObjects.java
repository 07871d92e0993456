// Stand-in for the host's plug-in API.
package oracle.dbtools.plugin.api.json.objects;

public class JSONObjects {
    public JSONObject.Builder object() {
        return new JSONObject.Builder();
    }

    public JSONArray.Builder array() {
        return new JSONArray.Builder();
    }
}
