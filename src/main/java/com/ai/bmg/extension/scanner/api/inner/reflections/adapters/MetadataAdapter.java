/*
 * Hides how a loaded class is represented, so that processors can read class names, hierarchy,
 * members and annotation values through one interface. Classes, methods and fields pass through as
 * Object, and each implementation casts them to its own types. Annotation values are looked up by
 * the annotation's type name and the attribute name.
 */
package com.ai.bmg.extension.scanner.api.inner.reflections.adapters;

import com.ai.bmg.extension.scanner.api.inner.reflections.vfs.VfsFile;

import java.util.List;

/**
 * 元数据适配器：读取被扫描类的类名、继承关系、方法、字段及注解值
 */
public interface MetadataAdapter {
    boolean hasClassAnnotation(Object cls, Class annotation);
    Object getClassAnnotationValue(Object cls, String annotationName, String attribute);
    String getClassName(Object cls);
    /** 没有父类时返回 null */
    String getSuperclassName(Object cls);
    List getInterfacesNames(Object cls);
    List getMethods(Object cls);
    List getFields(Object cls);
    /** 字段是否带有任一注解 */
    boolean hasFieldAnnotation(Object field);
    boolean hasFieldAnnotation(Object field, Class annotation);
    Object getFieldAnnotationValue(Object field, String annotationName, String attribute);
    boolean hasMethodAnnotation(Object method, Class annotation);
    Object getMethodAnnotationValue(Object method, String annotationName, String attribute);
    /** 是否扫描该文件 */
    boolean acceptsInput(String file);
    /** 通过给定类加载器（未给出时用默认加载器）加载文件对应的类对象 */
    Object getOrCreateClassObject(VfsFile file, ClassLoader... loaders) throws Exception;
}
