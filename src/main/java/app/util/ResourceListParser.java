/*
 * Reads a preload reply: code must be present, and the strings in resourceList are appended in
 * their order.
 */
package app.util;

import com.mxz.westwu.network.ResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.ResourceListResponse;

public class ResourceListParser implements ResponseParser<ResourceListResponse> {
    @Override
    public ResourceListResponse getResponse(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        ResourceListResponse result = new ResourceListResponse();
        result.code = json.getInt("code");
        JSONArray list = json.optJSONArray("resourceList");
        // The null check sits in the loop condition, so a reply without resourceList gives an
        // empty list instead of an exception.
        for (int i = 0; list != null && i < list.length(); i++) {
            result.resourceList.add(list.getString(i));
        }
        return result;
    }
}
