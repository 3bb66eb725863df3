// Stand-in for the Facebook SDK (an AAR not on Maven Central), a plain sign-in: a Graph request
// answers the token's own user node (id and name, narrowed to the "fields" asked) and an error for
// any other path.
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private String graphPath = "me";
    private HttpMethod httpMethod = HttpMethod.GET;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setGraphPath(String graphPath) {
        this.graphPath = graphPath;
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        GraphResponse response;
        String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
        Profile profile = Profile.getCurrentProfile();
        if (accessToken == null || profile == null) {
            response = new GraphResponse(null, new FacebookRequestError("An active access token must be used"));
        } else if (httpMethod != HttpMethod.GET || !(path.equals("me") || path.equals(accessToken.getUserId()))) {
            response = new GraphResponse(null, new FacebookRequestError(
                    "Unsupported " + httpMethod.name().toLowerCase() + " request. Object with ID '" + path + "' does not exist"));
        } else {
            JSONObject node = new JSONObject();
            try {
                for (String field : parameters.getString("fields", "id,name").split(",")) {
                    if (field.trim().equals("id")) {
                        node.put("id", accessToken.getUserId());
                    } else if (field.trim().equals("name")) {
                        node.put("name", profile.getName());
                    }
                }
            } catch (JSONException e) {
                throw new FacebookException(e.getMessage());
            }
            response = new GraphResponse(node, null);
        }
        callback.onCompleted(response.getJSONObject(), response);
    }
}
