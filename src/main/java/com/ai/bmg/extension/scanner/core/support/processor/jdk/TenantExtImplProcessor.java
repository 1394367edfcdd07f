/*
 * Collects a description of each scanned class that carries the AITenantExtImpl annotation into a
 * map supplied by the caller. process reads the annotation's busiIdeCode through the metadata
 * adapter and passes a blank code to the exception helper. It then stores the code, the class's
 * methods, the class name, the superclass name and the interface names under fixed keys. Entries
 * are keyed by class name, so scanning the same class twice replaces the first entry.
 */
package com.ai.bmg.extension.scanner.core.support.processor.jdk;

import com.ai.bmg.common.exception.AIExtensionExceptionUtils;
import com.ai.bmg.common.extension.annotation.AITenantExtImpl;
import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;
import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Processor;
import com.ai.bmg.extension.scanner.exception.ExtensionScannerExceptioin;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class TenantExtImplProcessor<C,M,F,A extends MetadataAdapter,R> implements Processor<C,M,F,A,R> {
	private final Map<String, Map> tenantExtImplMap;
	private final Class annotationCls = AITenantExtImpl.class;
	
	public TenantExtImplProcessor(Map<String, Map> tenantExtImplMap){
		this.tenantExtImplMap = tenantExtImplMap;
	}
	@Override
	public R process(C cls, M mth, F field, A metadataAdapter, String dirName) {
		if(metadataAdapter.hasClassAnnotation(cls, annotationCls)){
			String busiIdeCode = (String)metadataAdapter.getClassAnnotationValue(cls, annotationCls.getName(), "busiIdeCode");
			if(StringUtils.isBlank(busiIdeCode)){
				AIExtensionExceptionUtils.throwException(ExtensionScannerExceptioin.ExtensionScanner_500017);
			}
	    	String classPath = metadataAdapter.getClassName(cls);
	    	String superClassPath = metadataAdapter.getSuperclassName(cls);
	    	List<Method> methodList = metadataAdapter.getMethods(cls);
	    	List interfaceNameList = metadataAdapter.getInterfacesNames(cls);
			Map tenantInfoMap = new HashMap();
			tenantInfoMap.put("BUSI_IDE_CODE", busiIdeCode);
			tenantInfoMap.put("METHOD", methodList);
			tenantInfoMap.put("BUSI_IMPL_CLASS_PATH", classPath);
			tenantInfoMap.put("SUPER_CLASS_PATH", superClassPath);
			tenantInfoMap.put("INTERFACE_PATH", interfaceNameList);
			tenantExtImplMap.put(classPath, tenantInfoMap);
		}
		// Nothing is returned here. Callers read the results from the shared map, and
		// getTenantExtImplMap hands back that same instance.
		return null;
	}
	
	public Map<String, Map> getTenantExtImplMap() {
		return tenantExtImplMap;
	}
}
