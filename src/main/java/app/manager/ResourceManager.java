/*
 * Maps each resource URL to a file in a directory under the app's files dir; ResourceLoadTask
 * writes each download to that file.
 */
package app.manager;

import android.app.Activity;

import com.mxz.westwu.AgHySDK;
import com.mxz.westwu.utils.Rsa;

import java.io.File;

// 预加载资源所在：应用自己存储中的一个目录，每个URL一个文件
public class ResourceManager {
    public static ResourceManager instance;
    public File resourceDir;

    public ResourceManager(Activity activity, AgHySDK sdk, String dirName) {
        init(activity, sdk, dirName);
    }

    // dirName为null时用默认目录
    public void init(Activity activity, AgHySDK sdk, String dirName) {
        resourceDir = new File(activity.getFilesDir(), dirName != null ? dirName : "preload");
        resourceDir.mkdirs();
    }

    public File getFile(String url) {
        // The name is the URL's MD5 hex, so the same URL always reaches the same file and a repeat
        // download overwrites it.
        return new File(resourceDir, Rsa.getMD5(url));
    }
}
