/*
 * For each scanned class, records the interfaces it implements directly and its direct superclass
 * in two maps that the caller supplies. The caller reads them back through the getters after
 * scanning.
 */
package com.ai.bmg.extension.scanner.core.support.processor.common;

import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;
import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Processor;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * @Version Description：类与接口、父类关系处理
 */
public class RelProcessor<C,M,F,A extends MetadataAdapter,R>
    implements Processor<C,M,F,A,R> {

    /**
     * 类直接实现的接口 <classPath, interfaceNames<List>>
     */
    private final Map<String, List> relMap;

    /**
     * 类的父类 <classPath, superClassName>
     */
    private final Map<String, String> superRelMap;

    public RelProcessor(Map<String, List> relMap, Map<String, String> superRelMap){
        // The maps are kept by reference, so the caller's own maps receive every entry.
        this.relMap = relMap;
        this.superRelMap = superRelMap;
    }

    //当前被扫描的类对象、该对象的方法、该类的字段、classFile适配器、当前被扫描的类路径
    @Override
    public R process(C cls, M mth, F field, A metadataAdapter, String dirName) {
        String classPath = metadataAdapter.getClassName(cls);
        List interfaceNameList = metadataAdapter.getInterfacesNames(cls);
        // A class with no direct interfaces gets no relMap entry, so a missing key means it has
        // none.
        if(CollectionUtils.isNotEmpty(interfaceNameList)){
            relMap.put(classPath, interfaceNameList);
        }
        String superClassPath = metadataAdapter.getSuperclassName(cls);
        // Interfaces report null here; the interfaces they extend go into relMap instead. A
        // repeated class name overwrites its earlier entry.
        if(superClassPath != null){
            superRelMap.put(classPath, superClassPath);
        }
        return null;
    }

    public Map<String, List> getRelMap() {
        return relMap;
    }

    public Map<String, String> getSuperRelMap() {
        return superRelMap;
    }
}
