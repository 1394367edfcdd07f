/*
 * For a class carrying AIAbilityExtImpl, records its class name, its methods, its superclass name
 * and its interface names in a map filed under the annotation's abiCode. The map is supplied by
 * the caller, so results accumulate across every class scanned with the same processor. Classes
 * without the annotation are skipped. The method, field and directory arguments are not used, and
 * process always returns null.
 */
package com.ai.bmg.extension.scanner.core.support.processor.jdk;

import com.ai.bmg.common.exception.AIExtensionExceptionUtils;
import com.ai.bmg.common.extension.annotation.AIAbilityExtImpl;
import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;
import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Processor;
import com.ai.bmg.extension.scanner.exception.ExtensionScannerExceptioin;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * @Version Description：AIAbilityExtImpl信息处理
 */
public class AbilityExtImplProcessor<C,M,F,A extends MetadataAdapter,R>
    implements Processor<C,M,F,A,R> {

    /**
     * 定义所有被 AIAbilityExtImpl 注解的 Class 的存储map
     * <abiCode, <EXT_IMPL_CLASS_PATH,classPath<String>, METHOD,methods<List>,
     *             SUPER_CLASS_PATH,superClassName<String>, INTERFACE_PATH,interfaceNames<List>>>
     */
    private final Map<String, Map> abiExtImplMap;

    /**
     * 扫描的注解AIAbilityExtImpl类对象
     */
    private final Class annotationCls = AIAbilityExtImpl.class;

    /**
     * The caller's map is stored and filled directly, without a copy, so the caller sees each
     * entry as it is added; nothing here synchronizes access to it.
     */
    public AbilityExtImplProcessor(Map<String, Map> extensionImplMap){
        this.abiExtImplMap = extensionImplMap;
    }

    //当前被扫描的类对象、该对象的方法、该类的字段、classFile适配器、当前被扫描的类路径
    @Override
    public R process(C cls, M mth, F field, A metadataAdapter, String dirName) {

        // 判断是否被标注，通过 metadataAdapter
        if(metadataAdapter.hasClassAnnotation(cls,annotationCls)){

            //Method
            List<Method> methodList =
                metadataAdapter.getMethods(cls);

            //ExtensionCls
            String classPath = metadataAdapter.getClassName(cls);

            //superClass
            String superClassPath = metadataAdapter.getSuperclassName(cls);
            //interfaces
            List interfaceNameList = metadataAdapter.getInterfacesNames(cls);

            // toString is needed because the adapter returns the annotation value as Object.
            String abiCode = metadataAdapter.getClassAnnotationValue(cls,annotationCls.getName(),"abiCode").toString();

            if(StringUtils.isNotBlank(abiCode)){
                // Keys are fixed strings that readers of the map must use as-is, e.g. "METHOD"
                // holds the adapter's method list.
                Map abilityExtImplMap =  new HashMap<String,Object>();
                abilityExtImplMap.put("EXT_IMPL_CLASS_PATH",classPath);
                abilityExtImplMap.put("METHOD",methodList);
                abilityExtImplMap.put("SUPER_CLASS_PATH",superClassPath);
                abilityExtImplMap.put("INTERFACE_PATH",interfaceNameList);

                // A later class with the same abiCode replaces the earlier entry; a blank abiCode
                // instead goes to error 500012.
                abiExtImplMap.put(abiCode,abilityExtImplMap);
            }else{
                //扫描异常ExtensionScannerExceptioin_500012
                AIExtensionExceptionUtils.throwException(ExtensionScannerExceptioin.ExtensionScanner_500012);
            }
        }
        return null;
    }

    /**
     * Returns the same map passed to the constructor.
     */
    public Map<String,Map> getAbiExImplMap() {
        return abiExtImplMap;
    }
}
