/*
 * Drives a scan of each configured URL: the URL is opened as a virtual directory, its files are
 * walked, and every file the configured scanner accepts is handed to that scanner together with
 * the last path element of the URL and the class loaders. The configuration supplies the URLs,
 * class loaders, scanner and an optional executor. With an executor each URL becomes a submitted
 * task and the public scan waits for all of them; without one the URLs are scanned in turn on the
 * calling thread. The per-URL scan is synchronized on this instance, so submitted tasks still run
 * one at a time. Failures surface as RuntimeException.
 */
package com.ai.bmg.extension.scanner.core.reflections;

import com.ai.bmg.common.ExtensionComponent;
import com.ai.bmg.extension.scanner.api.inner.reflections.configuration.Configuration;
import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Scanner;
import com.ai.bmg.extension.scanner.api.inner.reflections.vfs.VfsDir;
import com.ai.bmg.extension.scanner.api.inner.reflections.vfs.VfsFile;
import com.ai.bmg.extension.scanner.core.reflections.vfs.Vfs;

import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 核心扫描入口
 *
 */
public class Reflections {

    /**
     * The log category is taken from ExtensionComponent, so messages appear under that class's
     * logger name.
     */
    private static final Log logger = LogFactory.getLog(ExtensionComponent.class);

    private Configuration configuration;

    public Reflections(Configuration configuration){
        this.configuration = configuration;
    }

    /**
     * 返回配置信息
     * @return
     */
    public Configuration getConfiguration() {
        return configuration;
    }

    /**
     * 扫描执行方法
     */
    public void scan() {
        // A null or empty URL collection returns before the executor is read, so the pool is left
        // running in that case.
        if (configuration.getUrls() == null || configuration.getUrls().isEmpty()) {
            return;
        }
        // With ConfigurationBuilder this is null when no loaders were set; the value is passed on
        // unchanged.
        final ClassLoader[] classLoaders = configuration.getClassLoaders();
        ExecutorService executorService = configuration.getExecutorService();
        List<Future> futures = new LinkedList<>();

        for (final URL url : configuration.getUrls()) {
            try {
                if (executorService != null) {
                    // A task's exception is held in its Future and only shows up in the wait loop
                    // below; the surrounding catch sees submit failures or errors from a
                    // sequential scan.
                    futures.add(executorService.submit(() -> scan(url, classLoaders)));
                } else {
                    scan(url, classLoaders);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        // 并行扫描时等待所有 URL 扫描完成，出错时停止整个初始化
        if (executorService != null) {
            // Futures are awaited in submission order; the first failing one stops the pool and is
            // rethrown, and later ones are not awaited.
            for (Future future : futures) {
                try {
                    future.get();
                } catch (Exception e) {
                    executorService.shutdownNow();
                    throw new RuntimeException(e);
                }
            }
        }

        //关闭线程池
        if (executorService != null) {
            // Shut down only after every Future completed normally; because the configuration's
            // executor is shut down, a second parallel scan with the same configuration would have
            // its submit rejected.
            executorService.shutdown();
        }

    }

    /**
     * 按照 URL 扫描
     *
     * @param url url
     * @param classLoader 类加载器
     */
    protected synchronized  void scan(final URL url, final ClassLoader... classLoader) {

        // 通过 vfs 将 URL 转成目录
        VfsDir vfsDir = Vfs.fromURL(url);
        // The directory name is the last non-empty segment of the URL's file part:
        // "/opt/ext/abi01.jar" gives "abi01.jar", and "/opt/ext/classes/" gives "classes" because
        // split drops trailing empty strings.
        String[] elementArr = url.getFile().split("/");
        String dirName = elementArr[elementArr.length - 1];

        try {
            for (VfsFile file : vfsDir.getFiles()) {

                // 将路径变成 包目录路径
                String path = file.getRelativePath();
                // A relative path such as "com/a/Foo.class" becomes "com.a.Foo.class", and a file
                // is accepted if either form passes the scanner's filter.
                String fqn = path.replace('/', '.');

                // 获取 Scanner，过滤文件
                Scanner scanner = configuration.getScanner();
                // Logged at error level for every file visited, before filtering.
                logger.error("=== Begin scan file:" + file.getName());

                // Passing null as the class object makes the scanner build it from the file with
                // these class loaders.
                try {
                    /**
                     * 过滤路径或路径对应的包名
                     */
                    if (scanner.acceptsInput(path) || scanner.acceptsInput(fqn)) {

                        // 扫描
                        scanner.scan(file, null, dirName, classLoader);

                    }
                } catch (Exception e) {
                    // The first failing file stops the walk over this URL; the finally block still
                    // closes the directory.
                    throw new RuntimeException(e);
                }

            }
        } finally {
            vfsDir.close();
        }
    }
}
