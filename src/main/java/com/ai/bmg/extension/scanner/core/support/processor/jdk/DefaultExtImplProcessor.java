/*
 * Puts each scanned class annotated with AIDefaultExtImpl into a map that the caller supplies,
 * keyed by class name. Each value stores the class name again and the class's methods under fixed
 * keys.
 */
package com.ai.bmg.extension.scanner.core.support.processor.jdk;

import com.ai.bmg.common.extension.annotation.AIDefaultExtImpl;
import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;
import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Processor;

import java.util.HashMap;
import java.util.Map;

/**
 * @Version Description：AIDefaultExtImpl信息处理
 */
public class DefaultExtImplProcessor<C,M,F,A extends MetadataAdapter,R>
    implements Processor<C,M,F,A,R> {

    /**
     * 定义所有被 AIDefaultExtImpl 注解的 Class 的存储map
     * <classPath, <DEFAULT_IMPL_CLASS_PATH,classPath<String>, DEFAULT_IMPL_METHOD,methods<List>>>
     */
    private final Map<String, Map> defaultExtImplMap;

    /**
     * 扫描的注解AIDefaultExtImpl类对象
     */
    private final Class annotationCls = AIDefaultExtImpl.class;

    public DefaultExtImplProcessor(Map<String, Map> defaultExtImplMap){
        // Kept by reference, so the caller sees each entry as it is added.
        this.defaultExtImplMap = defaultExtImplMap;
    }

    //当前被扫描的类对象、该对象的方法、该类的字段、classFile适配器、当前被扫描的类路径
    @Override
    public R process(C cls, M mth, F field, A metadataAdapter, String dirName) {
        if(metadataAdapter.hasClassAnnotation(cls,annotationCls)){
            String classPath = metadataAdapter.getClassName(cls);
            Map defaultInfoMap = new HashMap<String,Object>();
            defaultInfoMap.put("DEFAULT_IMPL_CLASS_PATH",classPath);
            // With the reflection adapter these are only the methods the class declares itself; a
            // method inherited from a superclass does not appear.
            defaultInfoMap.put("DEFAULT_IMPL_METHOD",metadataAdapter.getMethods(cls));
            // A second class with the same name replaces the earlier entry.
            defaultExtImplMap.put(classPath,defaultInfoMap);
        }
        return null;
    }

    public Map<String, Map> getDefaultExtImplMap() {
        return defaultExtImplMap;
    }
}
