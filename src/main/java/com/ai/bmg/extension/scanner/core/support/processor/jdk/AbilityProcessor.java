/*
 * For a class carrying AIAbility, checks that its code matches the archive it was scanned from. It
 * then stores the code, the name, the directory and the class name in a caller-supplied map, filed
 * under that code. Classes without the annotation are ignored, and process always returns null.
 */
package com.ai.bmg.extension.scanner.core.support.processor.jdk;

import com.ai.bmg.common.exception.AIExtensionExceptionUtils;
import com.ai.bmg.common.extension.annotation.AIAbility;
import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;
import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Processor;
import com.ai.bmg.extension.scanner.exception.ExtensionScannerExceptioin;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * @Version Description：AIAbility信息处理
 */
public class AbilityProcessor<C,M,F,A extends MetadataAdapter,R>
    implements Processor<C,M,F,A,R> {


    /**
     * 定义所有被 AIAbility 注解的 Class 的存储map
     */
    private final Map<String, Map<String, String>> abilityAnnotationMap;

    /**
     * 扫描的注解AIAbility类对象
     */
    private final Class annotationCls = AIAbility.class;

    //传入集合，每次扫描把注解了AIAbility的类属性找到存储起来
    public AbilityProcessor(Map<String, Map<String, String>> abilityAnnotationMap){
        this.abilityAnnotationMap = abilityAnnotationMap;
    }

    //当前被扫描的类对象、该对象的方法、该类的字段、classFile适配器、当前被扫描的类路径
    @Override
    public R process(C cls, M method, F field, A metadataAdapter, String dirName) {

        // 判断是否被标注，通过 metadataAdapter
        // 只关注带有 AIAbility 注解的类

        if(metadataAdapter.hasClassAnnotation(cls,annotationCls)){
            String code = (String) metadataAdapter.getClassAnnotationValue(cls,annotationCls.getName(),"code");

            // The directory name must equal code plus ".jar", ignoring case: code "abi01" passes
            // for "ABI01.JAR" but is rejected for "abi01-1.0.jar", which is reported as 500013
            // with the code and the lowercased directory.
            if(!(code+".jar").equalsIgnoreCase(dirName)){//dirName为扩展类路径目录
                Map<String, String> exMap = new HashMap();
                exMap.put("ABICODE",code);
                exMap.put("DIRNAME",StringUtils.lowerCase(dirName));
                AIExtensionExceptionUtils.throwException(ExtensionScannerExceptioin.ExtensionScanner_500013,exMap);
            }

            String name = (String) metadataAdapter.getClassAnnotationValue(cls,annotationCls.getName(),"name");

            String classPath = metadataAdapter.getClassName(cls);

            // Because the directory check runs first, a blank code only gets here if the directory
            // name matched, for example an empty code with dirName ".jar".
            if(StringUtils.isNotBlank(code)){

                Map<String,String> abilityInfoMap = new HashMap<String,String>();
                abilityInfoMap.put("ABI_CODE",code);
                abilityInfoMap.put("ABI_NAME",name);
                // DIR_NAME keeps the directory name's original case, unlike the lowercased value
                // in the 500013 details.
                abilityInfoMap.put("DIR_NAME",dirName);
                abilityInfoMap.put("ABI_CLASS_PATH",classPath);

                // 放入 map
                abilityAnnotationMap.put(code, abilityInfoMap);
            }else{
                AIExtensionExceptionUtils.throwException(ExtensionScannerExceptioin.ExtensionScanner_500014);
            }
        }
        return null;
    }//end process()

    /**
     * Returns the same map passed to the constructor.
     */
    public Map<String, Map<String, String>> getAbilityAnnotationMap() {
        return abilityAnnotationMap;
    }
}
