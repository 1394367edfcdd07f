/*
 * Maps the serviceCode of each AIForCSV-annotated class to that class's name, in a map supplied by
 * the caller. Other classes are ignored, and process always returns null.
 */
package com.ai.bmg.extension.scanner.core.support.processor.jdk;

import com.ai.bmg.common.exception.AIExtensionExceptionUtils;
import com.ai.bmg.common.extension.annotation.AIForCSV;
import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;
import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Processor;
import com.ai.bmg.extension.scanner.exception.ExtensionScannerExceptioin;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * @Version Description：AIForCSV信息处理
 */
public class ForCSVProcessor<C,M,F,A extends MetadataAdapter,R>
    implements Processor<C,M,F,A,R> {

    /**
     * 定义所有被 AIForCSV 注解的 Class 的存储map
     * serviceCode:extClassPath
     */
    private final Map<String, String> csvRelMap;

    /**
     * 扫描的注解类对象
     */
    private final Class annotationCls = AIForCSV.class;

    /**
     * The caller's map is filled directly, without a copy.
     */
    public ForCSVProcessor(Map<String,String> csvRelMap){
        this.csvRelMap = csvRelMap;
    }

    //当前被扫描的类对象、该对象的方法、该类的字段、classFile适配器、当前被扫描的类路径
    @Override
    public R process(C cls, M method, F field, A metadataAdapter, String dirName) {

        // 判断是否被标注，通过 metadataAdapter
        // 只关注带有 AIForCSV 注解的类

        if(metadataAdapter.hasClassAnnotation(cls,annotationCls)){
            String serviceCode = (String) metadataAdapter.getClassAnnotationValue(cls,annotationCls.getName(),"serviceCode");

            String classPath = metadataAdapter.getClassName(cls);

            if(StringUtils.isNotBlank(serviceCode)){
                // A later class with the same serviceCode replaces the earlier class name; a blank
                // serviceCode instead goes to error 500016.
                csvRelMap.put(serviceCode, classPath);
            }else{
                AIExtensionExceptionUtils.throwException(ExtensionScannerExceptioin.ExtensionScanner_500016);
            }
        }
        return null;
    }//end process()

    /**
     * Returns the same map passed to the constructor.
     */
    public Map<String, String> getCsvRelMap() {
        return csvRelMap;
    }
}
