/*
 * Handles a preload reply by readying the shared ResourceManager and starting one background load
 * task per listed resource URL; errors and empty lists do nothing.
 */
package app.network;

import android.app.Activity;

import com.mxz.westwu.AgHySDK;

import app.manager.ResourceManager;
import app.model.ResourceListResponse;
import app.util.TaskExecutor;

/**
 * 预加载返回结果处理器
 */

public class PreloadCallback implements ResponseCallback {

    public Activity activity;

    public PreloadCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        ResourceListResponse preloadResponse = (ResourceListResponse) response;
        if (preloadResponse.code == 0) {
            // A nonzero code or an empty list leaves ResourceManager untouched and starts no
            // tasks.
            if (preloadResponse.resourceList.size() > 0) {
                // 拿到了资源列表
                AgHySDK sdk = AgHySDK.instance;
                // Reuses the singleton when it exists, re-initialising it with the current
                // activity so that the tasks use the new one.
                if (ResourceManager.instance == null) {
                    ResourceManager.instance = new ResourceManager(activity, sdk, null);
                } else {
                    ResourceManager.instance.init(activity, sdk, null);
                }
                ResourceManager resourceManager = ResourceManager.instance;
                for (String resourceUrl : preloadResponse.resourceList) {
                    // Each URL gets its own task; a URL listed twice is given two tasks.
                    TaskExecutor.getInstance().execute(new ResourceLoadTask(this, resourceManager, resourceUrl));
                }
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMesg) {
        // 失败，不做处理 
    }
}
