/*
 * Scans the given files through a class loader of their own and runs four processors in one type
 * scan. The processors collect extension definitions, service-code-to-class links,
 * default-implementation info, and implementation-to-interface relations, each into a map of its
 * own. Those results are read only after the scan. Each default implementation is then matched to
 * its interfaces, building newDefaultMap. Finally every service-code link is turned into one
 * result map, enriched from the extension definitions and those resolved defaults.
 */
package com.ai.bmg.extension.scanner.core.adapter.jdk;

import com.ai.bmg.extension.scanner.api.inner.bmg.IDomainScannerSV;
import com.ai.bmg.extension.scanner.core.reflections.Reflections;
import com.ai.bmg.extension.scanner.core.reflections.configuration.ConfigurationBuilder;
import com.ai.bmg.extension.scanner.core.reflections.scanners.TypeScanner;
import com.ai.bmg.extension.scanner.core.support.processor.common.RelProcessor;
import com.ai.bmg.extension.scanner.core.support.processor.jdk.DefaultExtImplProcessor;
import com.ai.bmg.extension.scanner.core.support.processor.jdk.ExtensionProcessor;
import com.ai.bmg.extension.scanner.core.support.processor.jdk.ForCSVProcessor;
import com.ai.bmg.extension.scanner.core.utils.ClasspathHelper;
import com.ai.bmg.extension.scanner.core.utils.ScannerUtils;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DomainJdkScannerAdapter implements IDomainScannerSV {

    private static final Log log = LogFactory.getLog(DomainJdkScannerAdapter.class);

    /**
     * The path and fileNames select which URLs are scanned, and the class loader built from them
     * is handed to the configuration so that their classes load.
     */
    @Override
    public List<Map> domainScanner(String path,List<String> fileNames) throws Exception {
        // Result list: gets exactly one map per entry of the CSV relation map, whether or not that
        // entry matched any extension.
        List extensionList = new ArrayList<Map>();
        // Each of these maps is handed to the processor built from it below, before the scan fills
        // anything.
        Map<String, List> extensionAnnotationMap = new HashMap<String, List>();
        Map<String, Map> defaultExtImplAnnotationMap = new HashMap<String, Map>();
        Map<String, String> forCSVAnnotationMap = new HashMap<String, String>();
        Map<String,List> relMap = new HashMap<String, List>();
        Map<String,String> superRelMap = new HashMap<String, String>();
        // Filled by handleJdkResult during default resolution, then passed to
        // assembleExtDefImplMap for every extension definition; it stays empty if resolution is
        // skipped.
        Map newDefaultMap = new HashMap<>();
        //从指定path下获取指定文件的URL列表
        Collection<URL> urls = ClasspathHelper.getUrlsWithFullPath(path, fileNames);
        //获取类加载器
        ClassLoader[] classLoader = ClasspathHelper.classLoaders();
        //基于当前url创建URLClassLoader
        URLClassLoader urlClassLoader = new URLClassLoader(urls.toArray(new URL[]{}), classLoader[0]);
        // The scan uses only this loader. Its parent is classLoader[0], and standard
        // URLClassLoader delegation asks the parent first, so classes the application already sees
        // resolve there and not from the scanned files.
        List<ClassLoader> classLoaderList = new ArrayList<ClassLoader>();
        classLoaderList.add(urlClassLoader);
        ExtensionProcessor aiExtensionProcessor = new ExtensionProcessor<>(extensionAnnotationMap);
        DefaultExtImplProcessor defaultExtImplProcessor = new DefaultExtImplProcessor<>(defaultExtImplAnnotationMap);
        ForCSVProcessor forCSVProcessor = new ForCSVProcessor<>(forCSVAnnotationMap);
        RelProcessor relProcessor = new RelProcessor<>(relMap,superRelMap);
        ConfigurationBuilder configuration = new ConfigurationBuilder();
        configuration.setClassLoaders(classLoaderList);
        // A single TypeScanner carrying all four processors lets each of them see every scanned
        // type in one pass, instead of one scan per processor.
        configuration.addScanner(
                                    new TypeScanner().
                                            addProcessor(aiExtensionProcessor).
                                            addProcessor(forCSVProcessor).
                                            addProcessor(defaultExtImplProcessor).
                                            addProcessor(relProcessor));
        configuration.setUrls(urls);
        configuration.useParallelExecutor();
        Reflections reflections = new Reflections(configuration);
        // All configuration must be set before this call; every processor result below is read
        // only after scan() returns.
        reflections.scan();
        log.debug("-------领域采集--------");
        log.debug("------默认实现信息处理开始------");
        Map<String, List> extensionsMap = aiExtensionProcessor.getExtensionDefinitionMap();
        //校验定制点定义
        ScannerUtils.checkExtension(extensionsMap);
        Map<String, String> csvRelMap = forCSVProcessor.getCsvRelMap();
        Map<String, List> relationMap = relProcessor.getRelMap();
        Map<String, String> superRelationMap = relProcessor.getSuperRelMap();
        Map<String, Map> defaultMap = defaultExtImplProcessor.getDefaultExtImplMap();
        // Default resolution runs only when both defaults and relations exist. Otherwise
        // newDefaultMap stays empty, and the later loop still runs, just with no defaults to
        // merge.
        if(MapUtils.isNotEmpty(defaultMap) && MapUtils.isNotEmpty(relationMap)) {
            Iterator<Map.Entry<String, Map>> defaultIterator = defaultMap.entrySet().iterator();
            while (defaultIterator.hasNext()) {
                Map.Entry<String, Map> defaultNext = defaultIterator.next();
                Map defaultInfoMap = defaultNext.getValue();
                //同一默认实现类可能会对应多个定制点
                Set<String> interfaceSet = new HashSet<>();
                // The default implementation's class name is the key used to look up which
                // interfaces it relates to.
                String classPath = (String)defaultInfoMap.get("DEFAULT_IMPL_CLASS_PATH");
                // interfaceSet starts empty for each default and afterwards holds only what
                // compareRelation added from the direct and super relation maps.
                ScannerUtils.compareRelation(classPath,relationMap,superRelationMap,interfaceSet);
                log.debug("默认实现类:"+classPath+"的定制点接口类："+interfaceSet.toString());
                // A default that relates to no interface contributes nothing to newDefaultMap.
                if(CollectionUtils.isNotEmpty(interfaceSet)) {
                    ScannerUtils.handleJdkResult(extensionsMap,defaultInfoMap,interfaceSet, newDefaultMap);
                }
            }
        }
        log.debug("定制点默认实现信息："+newDefaultMap);
        log.debug("------默认实现信息处理结束------");
        log.debug("------领域定制点数据处理开始------");
        //数据转化
        Iterator<Map.Entry<String, String>> csvRelIterator = csvRelMap.entrySet().iterator();
        while(csvRelIterator.hasNext()) {
            Map.Entry<String, String> csvRelNext = csvRelIterator.next();
            // One output map per CSV entry, starting with its service code and class path.
            Map newExtMap = new HashMap();
            String serviceCode = csvRelNext.getKey();
            String classPath = csvRelNext.getValue();
            newExtMap.put("SERVICE_CODE",serviceCode);
            newExtMap.put("CLASS_PATH",classPath);
            // Every extension definition list is walked for every CSV entry, not just the list
            // whose key matches this entry's class path.
            Iterator<Map.Entry<String, List>> aiExtensionIterator = extensionsMap.entrySet().iterator();
            while(aiExtensionIterator.hasNext()) {
                Map.Entry<String, List> extensionNext = aiExtensionIterator.next();
                Iterator<Map> extensionIterator = extensionNext.getValue().iterator();
                while(extensionIterator.hasNext()) {
                    Map extensionMap = extensionIterator.next();
                    // A fresh set per definition map, so DIR_NAME below reflects only the
                    // definition currently being assembled.
                    Set dirNameSet = new HashSet();
                    // Runs for every definition, matching or not, so each definition map is
                    // assembled against newDefaultMap once per CSV entry.
                    ScannerUtils.assembleExtDefImplMap(extensionMap,newDefaultMap,dirNameSet);
                    // When the CSV class path equals this interface key, DIR_NAME takes the first
                    // element of the set. With two definitions under key "a.B", the second one
                    // overwrites the first, so the last definition's value remains.
                    if(classPath.equals(extensionNext.getKey())) {
                        newExtMap.put("DIR_NAME",dirNameSet.toArray()[0]);
                    }
                }
                // The whole definition list of the matching interface becomes EXT_REL. A class
                // path matching no key leaves the map with only SERVICE_CODE and CLASS_PATH.
                if(classPath.equals(extensionNext.getKey())) {
                    newExtMap.put("EXT_REL",extensionNext.getValue());
                }

            }
            extensionList.add(newExtMap);
        }
        log.debug("------领域定制点数据处理结束------"+extensionList.toString());
        log.debug("-------领域采集--------");
        //关闭类加载器，释放扫描的jar文件
        urlClassLoader.close();
        return extensionList;

    }
}
