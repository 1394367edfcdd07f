/*
 * Scans the given files with three processors, which collect tenant implementation info, extension
 * definitions, and implementation-to-interface relations. For each tenant implementation, the
 * interfaces it relates to are resolved. handleResult then emits one row per extension defined on
 * those interfaces, each row holding the tenant's code, the extension code, and the implementation
 * class. The extCodeSet shared across all tenant entries in one call makes a repeated
 * tenant/extension pair raise an exception.
 */
package com.ai.bmg.extension.scanner.core.adapter.jdk;

import com.ai.bmg.common.exception.AIExtensionExceptionUtils;
import com.ai.bmg.extension.scanner.api.inner.bmg.ITenantExtImplScannerSV;
import com.ai.bmg.extension.scanner.core.reflections.Reflections;
import com.ai.bmg.extension.scanner.core.reflections.configuration.ConfigurationBuilder;
import com.ai.bmg.extension.scanner.core.reflections.scanners.TypeScanner;
import com.ai.bmg.extension.scanner.core.support.processor.common.RelProcessor;
import com.ai.bmg.extension.scanner.core.support.processor.jdk.ExtensionProcessor;
import com.ai.bmg.extension.scanner.core.support.processor.jdk.TenantExtImplProcessor;
import com.ai.bmg.extension.scanner.core.utils.ClasspathHelper;
import com.ai.bmg.extension.scanner.core.utils.ScannerUtils;
import com.ai.bmg.extension.scanner.exception.ExtensionScannerExceptioin;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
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

public class TenantJdkScannerAdapter implements ITenantExtImplScannerSV {


    private static final Log log = LogFactory.getLog(TenantJdkScannerAdapter.class);

    @Override
    public List<Map> tenantScanner(String path,List<String> fileNames) throws Exception {
        // Rows are appended here by handleResult across all tenant entries; this same list is
        // returned.
        List busiExtImplList = new ArrayList<Map>();
        Map<String, Map> busiExtImplMap = new HashMap<String, Map>();
        Map<String, List> extensionDefMap = new HashMap<String, List>();
        Map<String, List> relMap = new HashMap<String, List>();
        Map<String, String> superRelMap = new HashMap<String, String>();
        // Lives for a single tenantScanner call and holds [busiIdeCode, extCode] lists. List
        // equality is element-wise, so pairs built separately still collide.
        Set extCodeSet = new HashSet();
        //从指定path下获取指定文件的URL列表
        Collection<URL> urls = ClasspathHelper.getUrlsWithFullPath(path, fileNames);
        //获取类加载器
        ClassLoader[] classLoader = ClasspathHelper.classLoaders();
        //基于当前url创建URLClassLoader
        URLClassLoader urlClassLoader = new URLClassLoader(urls.toArray(new URL[]{}), classLoader[0]);
        List<ClassLoader> classLoaderList = new ArrayList<ClassLoader>();
        classLoaderList.add(urlClassLoader);
        TenantExtImplProcessor aiTenantExtImplProcessor = new TenantExtImplProcessor<>(busiExtImplMap);
        ExtensionProcessor aiExtensionProcessor = new ExtensionProcessor<>(extensionDefMap);
        RelProcessor relProcessor = new RelProcessor<>(relMap,superRelMap);
        ConfigurationBuilder configuration = new ConfigurationBuilder();
        configuration.setClassLoaders(classLoaderList);
        configuration.addScanner(
                new TypeScanner().
                        addProcessor(aiTenantExtImplProcessor).
                        addProcessor(aiExtensionProcessor).
                        addProcessor(relProcessor)
        );
        configuration.setUrls(urls);
        configuration.useParallelExecutor();
        Reflections reflections = new Reflections(configuration);
        reflections.scan();

        log.debug("-------租户采集--------");
        Map<String, Map> tenantMap = aiTenantExtImplProcessor.getTenantExtImplMap();
        Map<String, List> relationMap = relProcessor.getRelMap();
        // If either map is empty, no rows are produced and the empty list is returned.
        if(MapUtils.isNotEmpty(tenantMap) && MapUtils.isNotEmpty(relationMap)) {
            Iterator<Map.Entry<String, Map>> tenantIterator = tenantMap.entrySet().iterator();
            while (tenantIterator.hasNext()) {
                Map.Entry<String, Map> tenantNext = tenantIterator.next();
                Map tenantInfoMap = tenantNext.getValue();
                String classPath = (String)tenantInfoMap.get("BUSI_IMPL_CLASS_PATH");
                // A fresh set for each tenant implementation, so interfaces of one implementation
                // never leak into the next.
                Set<String> interfaceSet = new HashSet<>();
                // The super relation map is taken straight from the processor here, alongside the
                // direct relations.
                ScannerUtils.compareRelation(classPath,relationMap,relProcessor.getSuperRelMap(),interfaceSet);
                log.debug("租户实现类:"+classPath+"的定制点接口类："+interfaceSet.toString());
                //判断是否有定制点
                if(CollectionUtils.isNotEmpty(interfaceSet)) {
                    // The return value is ignored because handleResult appends directly into
                    // busiExtImplList.
                    handleResult(aiExtensionProcessor.getExtensionDefinitionMap(),tenantInfoMap,interfaceSet,extCodeSet,busiExtImplList);

                }
            }
        }

        log.debug("------租户数据处理结束------"+busiExtImplList.toString());
        log.debug("-------租户采集--------");


        //关闭类加载器，释放扫描的jar文件
        urlClassLoader.close();
        return busiExtImplList;
    }

    /**
     * resultMap maps an interface class name to its extension definition maps, and tenantMap is
     * one tenant implementation's info. Rows are appended to busiExtImplList, and the same list is
     * returned.
     */
    private List handleResult(Map<String, List> resultMap, Map tenantMap, Set interfaceSet, Set extCodeSet, List busiExtImplList) throws Exception {
        String busiIdeCode = (String)tenantMap.get("BUSI_IDE_CODE");
        String classPath = (String)tenantMap.get("BUSI_IMPL_CLASS_PATH");
        Iterator<String> interfaceIterator = interfaceSet.iterator();
        // Every interface in the set is examined.
        while(interfaceIterator.hasNext()) {
            String interfacePath = interfaceIterator.next();
            // Interfaces with no extension definitions are skipped silently.
            if(resultMap.containsKey(interfacePath)){
                List extensionMapList = resultMap.get(interfacePath);
                Iterator<Map> extensionMapIterator = extensionMapList.iterator();
                while(extensionMapIterator.hasNext()) {
                    Map extensionMap = extensionMapIterator.next();
                    // String.valueOf turns a missing EXT_CODE into the text "null", which is then
                    // used both in the duplicate check and in the row.
                    String extCode = String.valueOf(extensionMap.get("EXT_CODE"));
                    // A busiIdeCode + extCode pair may be implemented only once in one scan.
                    if(!extCodeSet.add(Arrays.asList(busiIdeCode, extCode))) {
                        // Suppose implementations X and Y share busiIdeCode "T1" and both cover an
                        // interface defining extCode "E1". X's pair is added first, Y's add
                        // returns false, and throwException is called with both codes.
                        Map<String,String> exMap = new HashMap<String,String>();
                        exMap.put("BUSIIDECODE", busiIdeCode);
                        exMap.put("EXTCODE", extCode);
                        AIExtensionExceptionUtils.throwException(ExtensionScannerExceptioin.ExtensionScanner_500004, exMap);
                    }
                    // Each row pairs one tenant code and extension code with the implementing
                    // class.
                    Map busiExtImplMap = new HashMap();
                    busiExtImplMap.put("BUSI_IDE_CODE", busiIdeCode);
                    busiExtImplMap.put("EXT_CODE", extCode);
                    busiExtImplMap.put("BUSI_IMPL_CLASS_PATH", classPath);
                    busiExtImplList.add(busiExtImplMap);
                }
            }
        }

        return busiExtImplList;
    }




}
