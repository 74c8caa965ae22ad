/*
 * Copies one URL's bytes, in 8 KB chunks, into the file ResourceManager gives for that URL; any
 * failure is only logged.
 */
package app.network;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import app.manager.ResourceManager;
import app.util.LogUtil;

// 下载一个资源到ResourceManager为它准备的文件
public class ResourceLoadTask implements Runnable {
    public final PreloadCallback callback;
    public final ResourceManager resourceManager;
    public final String url;

    public ResourceLoadTask(PreloadCallback callback, ResourceManager resourceManager, String url) {
        this.callback = callback;
        this.resourceManager = resourceManager;
        this.url = url;
    }

    @Override
    public void run() {
        // The connection opens before the file, so an unreachable URL leaves an existing file
        // untouched, while a failure mid-copy leaves the file holding only the bytes that arrived.
        try (InputStream in = new URL(url).openStream();
             OutputStream out = new FileOutputStream(resourceManager.getFile(url))) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            LogUtil.log("KnightSDK", "资源加载失败 " + url + ": " + e.getMessage());
        }
    }
}
