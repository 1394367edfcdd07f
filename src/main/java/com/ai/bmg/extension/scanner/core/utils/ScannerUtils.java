/*
 * Validates and links the maps produced by the annotation scan. checkExtension checks extension
 * definitions for unique codes, allowed types and complete enum values. assembleActRel walks flow
 * activities recursively and, through assembleExtMap and assembleExtDefImplMap, attaches each
 * activity's extension definitions with default implementation paths and collects their directory
 * names. compareRelation gathers the interfaces of a class and its superclass chain, and
 * handleJdkResult maps each extension code whose interface is in that set to a default
 * implementation. Most methods change the maps and sets passed in rather than building new ones.
 */
package com.ai.bmg.extension.scanner.core.utils;

import com.ai.bmg.common.exception.AIExtensionExceptionUtils;
import com.ai.bmg.common.extension.annotation.AIActivity;
import com.ai.bmg.extension.scanner.exception.ExtensionScannerExceptioin;

import java.lang.reflect.Method;
import java.util.ArrayList;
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

/**
 *  扫描结果校验等辅助类
 */
public class ScannerUtils {

    private static final Log log = LogFactory.getLog(ScannerUtils.class);

    /**
     * 验证注解
     * @param extensionAnnotationMap
     * @throws Exception
     * 1、定制点code唯一，重复定义，抛异常处理 √
     * 2、定制点类型定义，超出范围，抛异常处理 √
     * 3、定制点类型为枚举类型 √
     * 3.1定制点类型为枚举类型，并且未定制枚举值，抛异常处理 √
     */
    public static void checkExtension(Map<String,List> extensionAnnotationMap) throws Exception {
        // Codes are collected across every list in the map, so a code repeated under two different
        // keys also counts as a duplicate.
        Set<String> extensionCodeSet = new HashSet<String>();
        Map<String,Integer> extensionEnumValueMap = new HashMap<String,Integer>();
        // Only the strings "1", "2" and "3" pass the type check; the values stored in this map are
        // never read.
        extensionEnumValueMap.put(String.valueOf(1), 1);
        extensionEnumValueMap.put(String.valueOf(2), 2);
        extensionEnumValueMap.put(String.valueOf(3), 3);
        Iterator<Map.Entry<String, List>> aiExtensionIterator = extensionAnnotationMap.entrySet().iterator();
        while(aiExtensionIterator.hasNext()){
            Map.Entry<String, List> extensionNext = aiExtensionIterator.next();
            List extensionList = extensionNext.getValue();
            Iterator<Map> extensionIterator = extensionList.iterator();
            while(extensionIterator.hasNext()){
                Map extensionMap = extensionIterator.next();
                // String.valueOf turns a missing entry into "null". A missing TYPE therefore fails
                // the range check, and two definitions without EXT_CODE count as duplicates.
                String extCode = String.valueOf(extensionMap.get("EXT_CODE"));
                String extType = String.valueOf(extensionMap.get("TYPE"));
                //定制点code重复定义
                if(! extensionCodeSet.add(extCode)) {
                    Map<String,String> exMap = new HashMap<String,String>();
                    exMap.put("EXTCODE", extCode);
                    AIExtensionExceptionUtils.throwException(ExtensionScannerExceptioin.ExtensionScanner_500005,exMap);
                    log.error("定制点：" + extCode + "编码重复定义。");
                }
                //定制点类型定义范围校验
                if(! extensionEnumValueMap.containsKey(extType)) {
                    Map<String,String> exMap = new HashMap<String,String>();
                    exMap.put("EXTCODE", extCode);
                    AIExtensionExceptionUtils.throwException(ExtensionScannerExceptioin.ExtensionScanner_500006,exMap);
                    log.error("定制点：" + extCode + "类型定义超出范围。");
                }
                //检验枚举类型的枚举值是否进行定义
                if(2 == Integer.valueOf(extType)) {
                    Object enumValueObj = extensionMap.get("ENUM_VALUE");
                    if (enumValueObj == null){
                        Map<String,String> exMap = new HashMap<String,String>();
                        exMap.put("EXTCODE", extCode);
                        AIExtensionExceptionUtils.throwException(ExtensionScannerExceptioin.ExtensionScanner_500007,exMap);
                        log.error("定制点：" + extCode + "类型为枚举类型，请定义枚举信息。");
                    }else{
                        // ENUM_VALUE is cast to ArrayList, so any other List type raises a
                        // ClassCastException.
                        List enumValueList = (ArrayList) enumValueObj;
                        Iterator<Map> enumValueIterator = enumValueList.iterator();
                        while (enumValueIterator.hasNext()) {
                            Map<String, String> enumValueMap = enumValueIterator.next();
                            // An entry map holding an empty-string value under any key is
                            // rejected; null values are not checked.
                            if(enumValueMap.containsValue("")){
                                Map<String,String> exMap = new HashMap<String,String>();
                                exMap.put("EXTCODE", extCode);
                                AIExtensionExceptionUtils.throwException(ExtensionScannerExceptioin.ExtensionScanner_500008,exMap);
                                log.error("定制点：" + extCode + "类型为枚举类型，请根据key-value格式定义枚举信息。");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 组装MAP各参数
     * @param extClassPath
     * @param extensionDefMap
     * @param defaultExtImpl
     * @param actMap
     * @param dirNameSet
     * @throws Exception
     */
    public static void assembleExtMap(String extClassPath, Map extensionDefMap, Map defaultExtImpl, Map actMap, Set dirNameSet) throws Exception {
        // Extension paths with no definitions are ignored. Otherwise every definition is given its
        // default implementation and appended to the activity's ACT_EXT_REL list, which is created
        // as the activity's own copy if empty.
        if(extensionDefMap.containsKey(extClassPath)){
            List extensionList = (List)extensionDefMap.get(extClassPath);
            Set extDirNameSet = new HashSet();
            Iterator<Map> extensionIterator = extensionList.iterator();
            while(extensionIterator.hasNext()) {
                Map extensionMap = extensionIterator.next();
                // The definition maps are changed in place, so the same map objects seen through
                // extensionDefMap also lose METHOD and gain DEFAULT_CLASS_PATH.
                assembleExtDefImplMap(extensionMap,defaultExtImpl,extDirNameSet);
            }

            List actExtRelList = (List)actMap.get("ACT_EXT_REL");
            if(CollectionUtils.isNotEmpty(actExtRelList)) {
                // The list is the activity's own copy, so no other activity sees the additions.
                actExtRelList.addAll(extensionList);
                actMap.put("ACT_EXT_REL", actExtRelList);
            }else{
                actMap.put("ACT_EXT_REL", new ArrayList(extensionList));
            }
            // Directory names are merged only after all definitions for this path are processed.
            dirNameSet.addAll(extDirNameSet);
        }
    }

    /**
     * 组装默认实现类
     * @param extensionMap
     * @param defaultExtImpl
     * @param extDirNameSet
     * @throws Exception
     */
    public static void assembleExtDefImplMap(Map extensionMap, Map defaultExtImpl, Set extDirNameSet) throws Exception {
        // A missing DIR_NAME is added as the string "null".
        extDirNameSet.add(String.valueOf(extensionMap.get("DIR_NAME")));
        String extCode = String.valueOf(extensionMap.get("EXT_CODE"));
        // METHOD is removed before the definition is attached to an activity. After this,
        // handleJdkResult no longer matches the same map, because it requires METHOD.
        extensionMap.remove("METHOD");
        // Without a default entry for the code, no DEFAULT_CLASS_PATH key is set.
        if(defaultExtImpl.containsKey(extCode)){
            Map defaultMap = (Map)defaultExtImpl.get(extCode);
            extensionMap.put("DEFAULT_CLASS_PATH", defaultMap.get("DEFAULT_IMPL_CLASS_PATH"));
        }
    }

    /**
     * 封装活动(含流程)信息
     * @param actList
     * @param activityMap
     * @param extensionMap
     * @param defaultExtImpl
     * @param dirNameSet
     * @throws Exception
     */
    public static void assembleActRel(List<Map> actList, Map<String,List<Map>> activityMap, Map extensionMap,Map defaultExtImpl, Set dirNameSet) throws Exception {
        // An empty or null list goes to the exception helper. Recursive calls pass the child lists
        // from activityMap, so each matched child list is checked the same way.
        if(CollectionUtils.isEmpty(actList)){
            AIExtensionExceptionUtils.throwException(ExtensionScannerExceptioin.ExtensionScanner_500009);
            log.error("活动列表为空");
        }
        for(int i=0; i<actList.size(); i++){
            Map actMap = actList.get(i);
            // Only FLOW activities are expanded. ACT_TYPE is read with toString, so every activity
            // map needs a non-null ACT_TYPE.
            if(AIActivity.AIActivityType.FLOW.toString().equals(actMap.get("ACT_TYPE").toString())){
                List<String> classList = (List<String>)actMap.get("FLOW_CLASS");
                if(CollectionUtils.isEmpty(classList)){
                    AIExtensionExceptionUtils.throwException(ExtensionScannerExceptioin.ExtensionScanner_500010);
                    log.error("流程活动为空");
                }
                for(int j=0; j<classList.size(); j++){
                    // Flow classes not present in activityMap are skipped without error.
                    if(MapUtils.isNotEmpty(activityMap)&& activityMap.containsKey(classList.get(j))){
                        Iterator<Map> flowIterator = activityMap.get(classList.get(j)).iterator();
                        while(flowIterator.hasNext()) {
                            Map flowMap = flowIterator.next();
                            // Each child activity needs an ACT_EXT_CLASS_PATH list, and every path
                            // in it attaches its definitions to that child's ACT_EXT_REL.
                            List extClassPathList = (ArrayList)flowMap.get("ACT_EXT_CLASS_PATH");
                            Iterator<String> extClassPathIterator = extClassPathList.iterator();
                            while(extClassPathIterator.hasNext()) {
                                String extClassPath = extClassPathIterator.next();
                                assembleExtMap(extClassPath, extensionMap, defaultExtImpl, flowMap, dirNameSet);
                            }

                        }
                        // CHILD is overwritten for each matched flow class, so with several
                        // matches only the last class's activities remain under CHILD.
                        actMap.put("CHILD", activityMap.get(classList.get(j)));
                        // The recursion expands nested flows inside the child list after the
                        // child's extensions have been attached above.
                        assembleActRel(activityMap.get(classList.get(j)),activityMap,extensionMap,defaultExtImpl,dirNameSet);
                    }
                }
            }
        }
    }

    /** *
     * 定制点与定义相对应
     * @param path
     * @param relationMap
     * @param superRelMap
     * @param interfaceSet
     * @return
     * @throws Exception
     */
    public static Set compareRelation(String path, Map<String,List> relationMap, Map<String, String> superRelMap, Set<String> interfaceSet) throws Exception {
        // The interfaces of path and of each superclass found through superRelMap are added into
        // interfaceSet, and the same set is returned.
        for(String classPath = path; classPath != null; classPath = superRelMap.get(classPath)) {
            compareRelationWithInterface(classPath, relationMap, interfaceSet);
        }
        return interfaceSet;
    }

    /** *
     * 获取定义表中所有定义类的接口SET
     * @param path
     * @param relationMap
     * @param interfaceSet
     * @return
     * @throws Exception
     */
    public static Set compareRelationWithInterface(String path, Map<String, List> relationMap, Set<String> interfaceSet) throws Exception {
        // A path with no entry or an empty list adds nothing; each element is cast to String.
        if(CollectionUtils.isNotEmpty(relationMap.get(path))) {
            Iterator iterator = relationMap.get(path).iterator();
            while (iterator.hasNext()) {
                String interfaceName = (String) iterator.next();
                interfaceSet.add(interfaceName);
            }
        }
        return interfaceSet;
    }

    /** *
     * 以使用方定义为准,遍历定制点定义；接口在 interfaceSet 中的定制点以 extCode 记入 newDefaultMap
     * @param extensionsMap
     * @param defaultMap
     * @param interfaceSet
     * @param newDefaultMap
     * @return
     * @throws Exception
     */
    public static Map handleJdkResult(Map<String,List> extensionsMap, Map defaultMap, Set interfaceSet, Map newDefaultMap) throws Exception {
        // Each definition of an interface in interfaceSet maps its extCode to this default class,
        // and newDefaultMap is returned with those entries added.
        Iterator<Map.Entry<String, List>> aiExtensionIterator = extensionsMap.entrySet().iterator();
        while(aiExtensionIterator.hasNext()){
            Map.Entry<String, List> extensionNext = aiExtensionIterator.next();
            List extensionList = extensionNext.getValue();
            Iterator<Map> extensionIterator = extensionList.iterator();
            while(extensionIterator.hasNext()) {
                Map extensionMap = extensionIterator.next();
                String extClassPath = String.valueOf(extensionMap.get("EXT_CLASS_PATH"));
                String extCode = String.valueOf(extensionMap.get("EXT_CODE"));
                // Definitions without a METHOD entry are skipped even when their interface is in
                // interfaceSet.
                Method method = (Method) extensionMap.get("METHOD");
                //参与方法类型比对，暂不需要
                if (interfaceSet.contains(extClassPath) && method != null) {
                    // The same defaultMap object is stored for every matching code, and a code
                    // seen again later overwrites its earlier entry.
                    newDefaultMap.put(extCode, defaultMap);
                }
            }
        }
        return newDefaultMap;
    }
}
