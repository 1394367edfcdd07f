/*
 * Collects AIActivity annotations found on the fields of every scanned class, whether or not the
 * class itself is annotated. For each such field it builds a map with the code, name, service
 * code, declaring class name and activity type, plus the names of the extension classes. For FLOW
 * activities the map also gets the names of the flow classes. The map is appended to a list filed
 * under the declaring class's name in a caller-supplied map, so one class can hold several
 * activities. process always returns null.
 */
package com.ai.bmg.extension.scanner.core.support.processor.jdk;

import com.ai.bmg.common.exception.AIExtensionExceptionUtils;
import com.ai.bmg.common.extension.annotation.AIActivity;
import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;
import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Processor;
import com.ai.bmg.extension.scanner.exception.ExtensionScannerExceptioin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * @Version Description：AIActivity信息处理
 */
public class ActivityProcessor<C,M,F,A extends MetadataAdapter,R>
    implements Processor<C,M,F,A,R> {


    /**
     * 定义所有带 AIActivity 注解字段的 Class 的存储map
     */
    private final Map<String, List<Map>> activityAnnotationMap;

    /**
     * 扫描的注解类对象
     */
    private final Class annotationCls = AIActivity.class;

    /**
     * Entries are written straight into the caller's map, which is shared with whoever reads the
     * scan results.
     */
    public ActivityProcessor(Map<String, List<Map>> activityAnnotationMap){
        this.activityAnnotationMap = activityAnnotationMap;
    }

    //当前被扫描的类对象、该对象的方法、该类的字段、classFile适配器、当前被扫描的类路径
    @Override
    public R process(C cls, M method, F field, A metadataAdapter, String dirName) {

        // 遍历所有 属性
        for(Object annotField:metadataAdapter.getFields(cls)){
            // 判断字段是否包含注解 AIActivity
            if(metadataAdapter.hasFieldAnnotation(annotField)){
                // The general annotation check comes first, and only fields that pass it are
                // tested for AIActivity itself.
                if(metadataAdapter.hasFieldAnnotation(annotField,annotationCls)){
                    String code = (String) metadataAdapter.
                        getFieldAnnotationValue(annotField,annotationCls.getName(),"code");
                    // A blank code is reported through AIExtensionExceptionUtils as 500015 before
                    // any other attribute is read.
                    if(StringUtils.isBlank(code)){
                        //扫描异常
                        AIExtensionExceptionUtils.throwException(ExtensionScannerExceptioin.ExtensionScanner_500015);
                    }
                    String name = (String)metadataAdapter.
                        getFieldAnnotationValue(annotField,annotationCls.getName(),"name");
                    String serviceCode = (String)metadataAdapter.
                        getFieldAnnotationValue(annotField,annotationCls.getName(),"serviceCode");
                    String classPath = metadataAdapter.getClassName(cls);

                    Map<String,Object> activityInfoMap = new HashMap<String,Object>();
                    activityInfoMap.put("ACT_CODE",code);
                    activityInfoMap.put("ACT_NAME",name);
                    activityInfoMap.put("SERVICE_CODE",serviceCode);
                    activityInfoMap.put("ACT_CLASS_PATH",classPath);
                        // The activity type is compared with FLOW by its string form, and that
                        // string is what is stored under ACT_TYPE.
                        String type = metadataAdapter.
                            getFieldAnnotationValue(annotField,annotationCls.getName(),"activityType").toString();
                        if(AIActivity.AIActivityType.FLOW.toString().equals(type)){//活动类型是流程时，收集流程类
                            List<String> flowClassPathList = new ArrayList<String>();
                            // A null flowClasses value leaves FLOW_CLASS as an empty list;
                            // non-flow activities get no FLOW_CLASS key at all.
                            if(metadataAdapter.
                                getFieldAnnotationValue(annotField,annotationCls.getName(),"flowClasses")!=null){
                                Class[] flowClassArray = (Class[]) metadataAdapter.
                                    getFieldAnnotationValue(annotField,annotationCls.getName(),"flowClasses");
                                for(Class flowClass:flowClassArray){
                                    String flowClassPath = metadataAdapter.getClassName(flowClass);
                                    flowClassPathList.add(flowClassPath);
                                }
                            }
                            activityInfoMap.put("FLOW_CLASS",flowClassPathList);
                        }
                    activityInfoMap.put("ACT_TYPE",type);

                    // The per-class list is created on the first activity of a class, with an
                    // initial capacity of 16; an empty list found in the map is replaced by a new
                    // one.
                    List<Map> actList = activityAnnotationMap.get(classPath);
                    if(CollectionUtils.isEmpty(actList)){
                        actList = new ArrayList<Map>(16);
                        activityAnnotationMap.put(classPath,actList);
                    }

                    List<String> extClassPathList = new ArrayList<String>();
                    // extensionClasses is iterated without a null check, so the adapter must
                    // return an array here, possibly an empty one.
                    Class[] extClassArray = (Class[]) metadataAdapter.
                        getFieldAnnotationValue(annotField,annotationCls.getName(),"extensionClasses");
                    for(Class extClass:extClassArray){
                        String extClassPath = metadataAdapter.getClassName(extClass);
                        extClassPathList.add(extClassPath);
                    }
                    activityInfoMap.put("ACT_EXT_CLASS_PATH",extClassPathList);
                    // Entries are appended in the order the adapter returns the fields, and a
                    // repeated code within a class adds a second entry rather than replacing the
                    // first.
                    actList.add(activityInfoMap);
                }
            }
        }//end for(Object annotField)
        return null;
    }//end process()

    /**
     * Returns the same map passed to the constructor.
     */
    public Map<String, List<Map>> getActivityAnnotationMap() {
        return activityAnnotationMap;
    }
}
