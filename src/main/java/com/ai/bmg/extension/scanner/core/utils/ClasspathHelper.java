/*
 * Turns jar names, jar file paths and package names into classpath URLs for the scanner. Jar names
 * and package names are resolved against the thread's context class loader and the loader of
 * Reflections, while jar file paths are checked on the file system. Every public method that
 * returns URLs passes them through distinctUrls, so each URL string appears once. Package names
 * become resource paths, and each resource hit is cut back to the root it was found under.
 * Directory plus file names are normalised before the file check, which reports missing or non-jar
 * files through the exception helper.
 */
package com.ai.bmg.extension.scanner.core.utils;

import com.ai.bmg.common.exception.AIExtensionException;
import com.ai.bmg.common.exception.AIExtensionExceptionUtils;
import com.ai.bmg.extension.scanner.core.reflections.Reflections;
import com.ai.bmg.extension.scanner.exception.ExtensionScannerExceptioin;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 点  操作路径简化工具
 */
public abstract class ClasspathHelper {

    /**
     * Matches a dot followed by ear, jar, par, rar or war in any case. Because find() is used, the
     * match may sit anywhere in the string, so "lib/A.JAR" matches.
     */
    private static final Pattern jarPattern = Pattern.compile("\\.[ejprw]ar", Pattern.CASE_INSENSITIVE);

    public static ClassLoader contextClassLoader() {
        return Thread.currentThread().getContextClassLoader();
    }

    public static ClassLoader reflectionClassLoader() {
        return Reflections.class.getClassLoader();
    }

    public static ClassLoader[] classLoaders(ClassLoader... classLoaders) {
        if (classLoaders != null && classLoaders.length != 0) {
            return classLoaders;
        } else {
            ClassLoader contextClassLoader = contextClassLoader();
            ClassLoader reflectionClassLoader = reflectionClassLoader();
            // The context loader comes first, and the Reflections loader is added only when it is
            // non-null and a different object. If the context loader is null the array is empty,
            // even when the Reflections loader exists.
            return contextClassLoader != null ? (reflectionClassLoader != null && contextClassLoader != reflectionClassLoader ? new ClassLoader[]{contextClassLoader, reflectionClassLoader} : new ClassLoader[]{contextClassLoader}) : new ClassLoader[0];
        }
    }

    public static Collection<URL> forJar(String...jarNames) {
        Collection<URL> results = new ArrayList();
        if(jarNames != null && jarNames.length > 0){
            for(int i=0;i<jarNames.length;i++){
                String jarName = jarNames[i];
                URL result;
                // Names that no loader knows are skipped silently, unlike the file-path variant,
                // which reports them.
                if ((result = forJar(jarName)) != null) {
                    results.add(result);
                }
            }
        }
        return distinctUrls(results);
    }

    /**
     *  根据jar具体文件名路径获取jar url
     * @param jarFilePaths
     * @return
     */
    public static Collection<URL> forJarFileWithPath(String...jarFilePaths) throws Exception {
        return distinctUrls(getJarFileURLWithPath(jarFilePaths));
    }
    /**
     *  根据jar具体文件名路径获取jar URL
     * @param jarFilePaths
     * @return
     */
    private static List<URL> getJarFileURLWithPath(String...jarFilePaths) throws Exception {
        List<URL> result = new ArrayList<URL>(jarFilePaths.length);
        if(jarFilePaths.length>0){
            for(String jarFilePath : jarFilePaths){
                // Every path must both look like a jar and exist on disk. Either failure goes to
                // the exception helper with the path under JARFILEPATH.
                if(isJarFile(jarFilePath)){
                    File file; //domain_ext.jar表示具体的jar包名称（含路径）
                    if ((file = new File(jarFilePath)).exists()) {
                        URL url = file.toURI().toURL();
                        result.add(url);
                    }else{
                        Map<String,String> exMap = new HashMap<String,String>();
                        exMap.put("JARFILEPATH", jarFilePath);
                        AIExtensionExceptionUtils.throwException(ExtensionScannerExceptioin.ExtensionScanner_500018, exMap);
                    }
                }else{
                    //异常：非jar包格式
                    Map<String,String> exMap = new HashMap<String,String>();
                    exMap.put("JARFILEPATH", jarFilePath);
                    AIExtensionExceptionUtils.throwException(ExtensionScannerExceptioin.ExtensionScanner_500019, exMap);
                }
            }
        }
        return result;
    }

    /**
     *  查找classLoaders中的jar资源
     * @param jarName
     * @return
     */
    private static URL forJar(String jarName) {
        // The leading slash makes the match cover the whole file name: "a.jar" matches
        // "/lib/a.jar" but not "/lib/data.jar".
        String realJarName = "/" + jarName;
        // Each loader and then each of its parents is searched, but only URLClassLoader instances
        // expose URLs. The first match ends the search.
        for(ClassLoader classLoader : classLoaders()) {
            while(classLoader != null) {
                if (classLoader instanceof URLClassLoader) {
                    URL[] urls = ((URLClassLoader)classLoader).getURLs();
                    if (urls != null) {
                        for(int i=0;i< urls.length ;i++){
                            URL url = urls[i];
                            if (url.getPath().endsWith(realJarName)) {
                                return url;
                            }
                        }
                    }
                }
                classLoader = classLoader.getParent();
            }
        }
        return null;
    }


    /**
     * 根据包名转换
     * @param packageName
     * @return
     */
    public static Collection<URL> forPackage(String...packageName) throws Exception {
        // resourceName rewrites the caller's array in place before the lookup.
        return forResource(resourceName(packageName));
    }

    /**
     * 根据资源目录 获取URLs
     * @param resourceNames
     * @return
     */
    private static Collection<URL> forResource(String...resourceNames) throws Exception {
        final List<URL> result = new ArrayList();
        ClassLoader[] loaders = classLoaders();
        for(ClassLoader classLoader : loaders){
            try{
                for(int i=0;i<resourceNames.length;i++){
                    String resourceName = resourceNames[i];
                    Enumeration<URL> urls = classLoader.getResources(resourceName);
                    while (urls.hasMoreElements()) {
                        URL url = urls.nextElement();
                        // Cutting the URL at the last occurrence of the resource name leaves the
                        // root it was found in. For example, "file:/app/classes/com/ai/" found for
                        // "com/ai" becomes "file:/app/classes/", and a jar hit keeps the part up
                        // to "!/".
                        int index = url.toExternalForm().lastIndexOf(resourceName);
                        if (index != -1) {
                            result.add(new URL(url, url.toExternalForm().substring(0, index)));
                        } else {
                            result.add(url);
                        }
                    }
                }
            }catch (IOException e){
                // An IOException from any loader stops the whole lookup and is wrapped together
                // with its cause.
                throw new AIExtensionException("ClassLoader Can't get Resources ",e);
            }
        }
        return distinctUrls(result);
    }

    /**
     * 通过jar文件和 包名获取URLs
     * @param resourceNames
     * @return
     */
    public static Collection<URL> forResources(String...resourceNames) throws Exception {
        List<URL> result = new ArrayList<URL>();
        for (int i=0;i<resourceNames.length;i++){
            String resourceName = resourceNames[i];
            // Jar-like names are looked up in the loaders and dropped if absent; any other name is
            // treated as a package.
            if(isJarFile(resourceName)){
                URL jarUrl = forJar(resourceName);
                if (jarUrl != null) {
                    result.add(jarUrl);
                }
            }else{
                result.addAll(forPackage(resourceName));
            }

        }
        return distinctUrls(result);
    }
    /**
     * 根据包获取资源路径
     * @param names
     * @return
     */
    private static String[] resourceName(String...names){
        if(names != null){
            for(int i=0;i<names.length;i++){
                String name = names[i];
                // Dots and backslashes both become slashes and one leading slash is dropped, so
                // "com.ai.bmg" becomes "com/ai/bmg". The result is written back into the given
                // array.
                String resourceName = name.replace(".", "/");
                resourceName = resourceName.replace("\\", "/");
                if(resourceName.startsWith("/")){
                    resourceName = resourceName.substring(1);
                }
                names[i] = resourceName;
            }
            return names;
        }
        return null;
    }
    private static Collection<URL> distinctUrls(final Collection<URL> urls) {
        // URLs are compared by their string form. Insertion order is kept, and a later duplicate
        // only replaces the value in the first one's slot.
        Map<String, URL> distinct = new LinkedHashMap(urls.size());
        for(URL url : urls) {
            distinct.put(url.toExternalForm(), url);
        }
        return distinct.values();
    }
    private static boolean isJarFile(String resourceName) {
        Matcher m = jarPattern.matcher(resourceName);
        return m.find();
    }

    //格式化路径
    private static String fomartPath(final String path){
        // Backslashes become forward slashes and a trailing slash is ensured, so "D:\ext" becomes
        // "D:/ext/".
        String new_path = path.replaceAll("\\\\", "/");
        if(!new_path.endsWith("/")){
            return new_path.concat("/");
        }
        return new_path;
    }
    //格式化文件名
    private static String fomartFileName(final String  fileName) throws Exception {
        if(StringUtils.isBlank(fileName)){
            //扩展异常：文件名不能为空
            AIExtensionExceptionUtils.throwException(ExtensionScannerExceptioin.ExtensionScanner_500020);
        }
        // The name is lower-cased, so "Domain_Ext.JAR" is looked up as "domain_ext.jar". On a
        // case-sensitive file system the file on disk must have that lower-case name.
        return fileName.toLowerCase();
    }
    /**
     *  根据jar包名称获取jar包文件路径
     * @param path
     * @param fileNames
     * @return
     */
    public static Collection<URL> getUrlsWithFullPath(String path, List<String> fileNames) throws Exception {
        if(fileNames == null || fileNames.isEmpty()){
            //抛出参数为空异常
            AIExtensionExceptionUtils.throwException(ExtensionScannerExceptioin.ExtensionScanner_500021);
        }
        ArrayList<String> fileNameList = new ArrayList<String>(fileNames.size());
        for(String fileName : fileNames){
            //每一个文件构建fullPath
            String fileNameStr = new StringBuffer().append(fomartPath(path)).append(fomartFileName(fileName)).toString();
            fileNameList.add(fileNameStr);
        }
        // The built paths are then checked one by one against the jar pattern and for existence
        // before they are converted to URLs.
        return forJarFileWithPath(fileNameList.toArray(new String[]{}));
    }

}
