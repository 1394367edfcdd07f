/*
 * Serves the metadata reads through java.lang.reflect. Each Object argument is cast to Class,
 * Field or Method, so it must come from getOrCreateClassObject, getMethods or getFields of this
 * adapter, or a ClassCastException follows. Annotation values are found by the annotation type's
 * full name and read by invoking its attribute method. Classes are loaded without running their
 * static initialisers.
 */
package com.ai.bmg.extension.scanner.core.reflections.adapters;

import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;
import com.ai.bmg.extension.scanner.api.inner.reflections.vfs.VfsFile;
import com.ai.bmg.extension.scanner.core.utils.ClasspathHelper;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 基于 java.lang.reflect 的元数据适配器
 */
public class JavaReflectionAdapter implements MetadataAdapter {

    @Override
    public boolean hasClassAnnotation(Object cls, Class annotation) {
        // None of the framework's annotations declares @Inherited, so only annotations on the
        // class itself count.
        return ((Class) cls).isAnnotationPresent(annotation);
    }

    @Override
    public Object getClassAnnotationValue(Object cls, String annotationName, String attribute) {
        return getAnnotationValue((Class) cls, annotationName, attribute);
    }

    @Override
    public String getClassName(Object cls) {
        return ((Class) cls).getName();
    }

    @Override
    public String getSuperclassName(Object cls) {
        Class superclass = ((Class) cls).getSuperclass();
        // Object, interfaces, primitives and void have no superclass, hence the null.
        return superclass == null ? null : superclass.getName();
    }

    @Override
    public List getInterfacesNames(Object cls) {
        List<String> names = new ArrayList<String>();
        // Only the directly implemented or extended interfaces are listed, in declaration order.
        for (Class anInterface : ((Class) cls).getInterfaces()) {
            names.add(anInterface.getName());
        }
        return names;
    }

    @Override
    public List getMethods(Object cls) {
        // Declared methods of this class only, of any visibility, with inherited methods left out;
        // getFields below keeps the same rule.
        return Arrays.asList(((Class) cls).getDeclaredMethods());
    }

    @Override
    public List getFields(Object cls) {
        return Arrays.asList(((Class) cls).getDeclaredFields());
    }

    @Override
    public boolean hasFieldAnnotation(Object field) {
        // True when the field has any runtime-visible annotation, whether or not it belongs to the
        // framework.
        return ((Field) field).getAnnotations().length > 0;
    }

    @Override
    public boolean hasFieldAnnotation(Object field, Class annotation) {
        return ((Field) field).isAnnotationPresent(annotation);
    }

    @Override
    public Object getFieldAnnotationValue(Object field, String annotationName, String attribute) {
        return getAnnotationValue((Field) field, annotationName, attribute);
    }

    @Override
    public boolean hasMethodAnnotation(Object method, Class annotation) {
        return ((Method) method).isAnnotationPresent(annotation);
    }

    @Override
    public Object getMethodAnnotationValue(Object method, String annotationName, String attribute) {
        return getAnnotationValue((Method) method, annotationName, attribute);
    }

    @Override
    public boolean acceptsInput(String file) {
        // Manifests and resource files in a jar are skipped.
        return file.endsWith(".class");
    }

    /**
     * 按相对路径得到类名，不初始化地通过第一个能找到它的类加载器加载
     */
    @Override
    public Object getOrCreateClassObject(VfsFile file, ClassLoader... loaders) throws Exception {
        String path = file.getRelativePath();
        // Cuts the .class suffix and turns slashes into dots, so a/b/C.class becomes a.b.C and
        // a/b/C$D.class becomes a.b.C$D.
        String className = path.substring(0, path.length() - ".class".length()).replace('/', '.');
        // Seeded so that an empty loader list still ends in a ClassNotFoundException for this
        // name.
        ClassNotFoundException notFound = new ClassNotFoundException(className);
        for (ClassLoader classLoader : ClasspathHelper.classLoaders(loaders)) {
            try {
                // Passing false skips static initialisation of the loaded class.
                return Class.forName(className, false, classLoader);
            } catch (ClassNotFoundException e) {
                notFound = e;
            }
        }
        throw notFound;
    }

    /**
     * 按注解类型名找到注解，调用其属性方法取值；没有该注解时返回 null
     */
    private Object getAnnotationValue(AnnotatedElement element, String annotationName, String attribute) {
        for (Annotation annotation : element.getAnnotations()) {
            // Compares type names rather than Class objects, so an annotation type loaded by
            // another class loader still matches.
            if (annotation.annotationType().getName().equals(annotationName)) {
                try {
                    // For @AIAbility(code = "abc") with attribute code, this invokes code() and
                    // yields abc.
                    return annotation.annotationType().getMethod(attribute).invoke(annotation);
                } catch (Exception e) {
                    // An attribute that the annotation does not declare ends up here, wrapped in
                    // IllegalArgumentException.
                    throw new IllegalArgumentException("could not read " + annotationName + "." + attribute, e);
                }
            }
        }
        return null;
    }
}
