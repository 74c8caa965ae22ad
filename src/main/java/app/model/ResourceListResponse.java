/*
 * Preload reply; the list starts empty, so it stays empty when the reply has none.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public class ResourceListResponse {
    public int code;
    public List<String> resourceList = new ArrayList<>();
}
