/*
 * Loads the given files through a class loader of their own and scans their types with one
 * processor that appends package names into a shared list. The list is then collapsed to distinct
 * names before the loader is closed and the result returned.
 */
package com.ai.bmg.extension.scanner.core.adapter.jdk;

import com.ai.bmg.extension.scanner.api.inner.bmg.IPackageScannerSV;
import com.ai.bmg.extension.scanner.core.reflections.Reflections;
import com.ai.bmg.extension.scanner.core.reflections.configuration.ConfigurationBuilder;
import com.ai.bmg.extension.scanner.core.reflections.scanners.TypeScanner;
import com.ai.bmg.extension.scanner.core.support.processor.jdk.PackageJdkProcessor;
import com.ai.bmg.extension.scanner.core.utils.ClasspathHelper;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class PackageJdkScannerAdapter implements IPackageScannerSV {

    @Override
    public List<String> packageScanner(String path,List<String> fileNames) throws Exception {
        // Handed to the processor, which fills it during the scan; it may hold the same package
        // several times.
        List packageList = new ArrayList<String>();
        //从指定path下获取指定文件的URL列表
        Collection<URL> urls = ClasspathHelper.getUrlsWithFullPath(path, fileNames);
        //获取类加载器
        ClassLoader[] classLoader = ClasspathHelper.classLoaders();
        //基于当前url创建URLClassLoader
        URLClassLoader urlClassLoader = new URLClassLoader(urls.toArray(new URL[]{}), classLoader[0]);
        // Only the new URLClassLoader is given to the configuration, so scanned types load through
        // it, with classLoader[0] as its parent.
        List<ClassLoader> classLoaderList = new ArrayList<ClassLoader>();
        classLoaderList.add(urlClassLoader);
        PackageJdkProcessor packageProcessor = new PackageJdkProcessor<>(packageList);
        ConfigurationBuilder configuration = new ConfigurationBuilder();
        configuration.setClassLoaders(classLoaderList);
        configuration.addScanner(
                new TypeScanner().
                        addProcessor(packageProcessor));
        configuration.setUrls(urls);
        configuration.useParallelExecutor();
        Reflections reflections = new Reflections(configuration);
        reflections.scan();
        // Copying through a HashSet drops duplicates but loses order: ["a","b","a"] comes back as
        // two entries in no fixed order.
        List<String> newPackageList = new ArrayList<>(new HashSet<>(packageProcessor.getPackageList()));
        //关闭类加载器，释放扫描的jar文件
        urlClassLoader.close();
        return newPackageList;
    }



}
