package com.ai.bmg.common;

import com.ai.bmg.common.exception.AIExtensionException;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * 组件注册中心：按接口类型返回在 META-INF/services 中登记的实现。
 * Written here in its plainest form: no registry serves the common module.
 */
public class ExtensionComponent {

    /**
     * 返回为 type 登记的实现，没有登记时抛出 AIExtensionException
     * @param type 组件接口
     * @return 组件实现
     */
    public static <T> T getComponent(Class<T> type) {
        // ServiceLoader reads META-INF/services/<type name> through the thread's context class
        // loader.
        Iterator<T> components = ServiceLoader.load(type).iterator();
        if (!components.hasNext()) {
            throw new AIExtensionException("no component registered for " + type.getName());
        }
        // Only the first registered implementation is returned; any later ones are ignored.
        return components.next();
    }
}
