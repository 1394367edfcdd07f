/*
 * For every method of a scanned class annotated with AIExtension, builds a map of its annotation
 * values, a typed parameter signature, optional enum or multi-value definitions, the method object
 * with its name, and the lowercased directory name. The map is appended to a list filed under the
 * class name in a caller-supplied map. Method objects from the adapter are cast to
 * java.lang.reflect.Method, so the adapter must supply reflection methods. process always returns
 * null.
 */
package com.ai.bmg.extension.scanner.core.support.processor.jdk;

import com.ai.bmg.common.extension.annotation.AIExtension;
import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;
import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Processor;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * @Version Description：AIExtension信息处理
 */
public class ExtensionProcessor<C,M,F,A extends MetadataAdapter,R>
    implements Processor<C,M,F,A,R> {

    /**
     * 定义所有带 AIExtension 注解方法的 Class 的存储map
     * <EXT_CLASS_PATH,List<Extension<EXT_CODE,EXT_NAME,EXT_PARAM_STRING,GROUP,GROUP_NAME,NEED,OPEN,TYPE,IMPL_DESC,EXT_CLASS_PATH,...>>>
     */
    private final Map<String, List> extensionDefinitionMap;

    /**
     * 关注的 AIExtension 注解的 method
     */
    private final Class annotationMth = AIExtension.class;


    /**
     * Entries are added straight to the caller's map, so results collect there across classes.
     */
    public ExtensionProcessor(Map<String, List> extensionDefinitionMap){
        this.extensionDefinitionMap = extensionDefinitionMap;
    }

    //当前被扫描的类对象、该对象的方法、该类的字段、classFile适配器、当前被扫描的类路径
    @Override
    public R process(C cls, M mth, F field, A metadataAdapter, String dirName) {
        for(Object method:metadataAdapter.getMethods(cls)){
            //筛选带 AIExtension 注解的方法
            if(metadataAdapter.hasMethodAnnotation(method,annotationMth)){

                //extClassPath
                String classPath = metadataAdapter.getClassName(cls);

                // The list is fetched and created per annotated method, and then reused for the
                // class's later methods, each of which is appended to it.
                List<Map> aiExtList = extensionDefinitionMap.get(classPath);
                if(CollectionUtils.isEmpty(aiExtList)){
                    aiExtList = new ArrayList<Map>(16);
                    extensionDefinitionMap.put(classPath,aiExtList);
                }

                Map aiExtMap = new HashMap<String,Object>();
                String code = (String)metadataAdapter.getMethodAnnotationValue(method,annotationMth.getName(),"code");

                //获取注解中的name，名称
                String name = (String)metadataAdapter.getMethodAnnotationValue(method,annotationMth.getName(),"name");

                //method可以没有参数
                String paramString = "";
                // The parameter names come from the "paramNames" attribute, a comma-separated
                // String.
                String paramNameString = (String)metadataAdapter.getMethodAnnotationValue(method,annotationMth.getName(),"paramNames");
                // Casting fails with ClassCastException if the adapter supplies another method
                // representation.
                Method extensionMethod = (Method)method;
                Parameter[] args = extensionMethod.getParameters();
                // The signature stays empty when the method has no parameters or when paramNames
                // is null or blank.
                if(args.length>0){
                    if(null!=paramNameString && !paramNameString.trim().isEmpty()){
                        // There must be at least as many names as parameters: for (int a, String
                        // b), "x" fails with ArrayIndexOutOfBoundsException, and extra names are
                        // ignored. Names are not trimmed, so "x, y" gives "int x,java.lang.String
                        // y".
                        String[] paramNameStrings = paramNameString.split(",");
                        int count=0;
                        for(Parameter parameter: args){
                            String paramType = parameter.getType().getName();
                            // Each parameter takes the name at its position; for (int a, String b)
                            // with "x,y" this yields "int x,java.lang.String y".
                            paramString = paramString + paramType+ " " +paramNameStrings[count];
                            count++;
                            // A comma separates the parameters, with none after the last one.
                            if(count<args.length){
                                paramString = paramString + ",";
                            }
                        }
                    }
                }

                String group = (String)metadataAdapter.getMethodAnnotationValue(method,annotationMth.getName(),"group");
                String groupName = (String)metadataAdapter.getMethodAnnotationValue(method,annotationMth.getName(),"groupName");
                //获取注解中的默认实现描述
                String implDesc = (String)metadataAdapter.getMethodAnnotationValue(method,annotationMth.getName(),"implDesc");
                Boolean need = (Boolean)metadataAdapter.getMethodAnnotationValue(method,annotationMth.getName(),"need");
                Boolean open = (Boolean)metadataAdapter.getMethodAnnotationValue(method,annotationMth.getName(),"open");
                // type selects the definitions built below: 2 for enum entries, 3 for plain
                // multi-value lists; any other type gets no ENUM_VALUE key.
                Integer type = (Integer)metadataAdapter.getMethodAnnotationValue(method,annotationMth.getName(),"type");
                String[] enumValues = (String[])metadataAdapter.getMethodAnnotationValue(method,annotationMth.getName(),"enumValue");

                // 枚举定义构建
                if(2 == type && ArrayUtils.isNotEmpty(enumValues)){
                    List<Map> enumValueList = new ArrayList<Map>(enumValues.length);
                    for(int i=0; i<enumValues.length; i++){
                        String enumValue = enumValues[i];
                        if(enumValue.contains("-")){
                            Map<String,String> enumValueMap = new HashMap<String,String>();
                            enumValueMap.put("EXTENSION_ENUM_CODE", enumValue.substring(0, enumValue.indexOf("-")));
                            enumValueMap.put("EXTENSION_ENUM_NAME", enumValue.substring(enumValue.indexOf("-")+1));
                            if(i==0){
                                enumValueMap.put("EXTENSION_DEFAULT_FLAG","1");
                            }else{
                                enumValueMap.put("EXTENSION_DEFAULT_FLAG","0");
                            }
                            enumValueList.add(enumValueMap);
                        }
                    }
                    aiExtMap.put("ENUM_VALUE", enumValueList);
                }

                // 多值类型定义构建
                if(3 == type && ArrayUtils.isNotEmpty(enumValues)){
                    List<String> enumValueList = new ArrayList<String>(enumValues.length);
                    for(int i=0; i<enumValues.length; i++){
                        String enumValue = enumValues[i];
                        enumValueList.add(enumValue);
                    }
                    aiExtMap.put("ENUM_VALUE", enumValueList);
                }

                aiExtMap.put("EXT_CODE",code);
                aiExtMap.put("EXT_NAME",name);
                aiExtMap.put("EXT_PARAM_STRING",paramString);
                aiExtMap.put("GROUP",group);
                aiExtMap.put("GROUP_NAME",groupName);
                aiExtMap.put("NEED",need);
                aiExtMap.put("OPEN",open);
                aiExtMap.put("TYPE",type);
                aiExtMap.put("IMPL_DESC",implDesc);
                aiExtMap.put("EXT_CLASS_PATH",classPath);
                // The Method object itself is stored alongside its simple name.
                aiExtMap.put("METHOD",method);
                aiExtMap.put("METHOD_NAME",extensionMethod.getName());
                // The directory name is lowercased here, whereas AbilityProcessor stores DIR_NAME
                // unchanged.
                aiExtMap.put("DIR_NAME",StringUtils.lowerCase(dirName));
                aiExtList.add(aiExtMap);
            }
        }
        return null;
    }

    /**
     * Returns the same map passed to the constructor.
     */
    public Map<String, List> getExtensionDefinitionMap() {
        return extensionDefinitionMap;
    }
}
