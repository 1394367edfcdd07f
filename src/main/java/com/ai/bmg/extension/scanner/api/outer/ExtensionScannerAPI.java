/*
 * Static entry point for four scans: business abilities, domains, tenant implementation layers and
 * application packages. Each method looks up its service interface through
 * ExtensionComponent.getComponent on every call, passes the path and class list straight through,
 * and returns the result or propagates the exception unchanged.
 */
package com.ai.bmg.extension.scanner.api.outer;

import com.ai.bmg.common.ExtensionComponent;
import com.ai.bmg.extension.scanner.api.inner.bmg.IAbilityScannerSV;
import com.ai.bmg.extension.scanner.api.inner.bmg.IDomainScannerSV;
import com.ai.bmg.extension.scanner.api.inner.bmg.IPackageScannerSV;
import com.ai.bmg.extension.scanner.api.inner.bmg.ITenantExtImplScannerSV;

import java.util.List;
import java.util.Map;

public class ExtensionScannerAPI {
	
	/**
	 * Lookups happen on each call and are not cached, so whichever component ExtensionComponent
	 * returns at that moment handles the request.
	 */
	private static class Factory {	
		private static IAbilityScannerSV getIAbilityScanner() {
			return ExtensionComponent.getComponent(IAbilityScannerSV.class);
		}
		private static IDomainScannerSV getIDomainScanner() {
			return ExtensionComponent.getComponent(IDomainScannerSV.class);
		}
		private static ITenantExtImplScannerSV getITenantExtImplScanner() {
			return ExtensionComponent.getComponent(ITenantExtImplScannerSV.class);
		}
		private static IPackageScannerSV getIPackageScanner() {
			return ExtensionComponent.getComponent(IPackageScannerSV.class);
		}
	}
	
	/**
	 * 商业能力定制点采集
	 * @param path
	 * @param classList
	 * @return List<Map>
	 * @throws Exception
	 */
	public static List<Map> abilityScanner(String path,List<String> classList) throws Exception {
		return Factory.getIAbilityScanner().abilityScanner(path, classList);
	}
	/**
	 * 领域定制点采集
	 * @param path
	 * @param classList
	 * @return List<Map>
	 * @throws Exception
	 */
	public static List<Map> domainScanner(String path,List<String> classList) throws Exception {
		return Factory.getIDomainScanner().domainScanner(path, classList);
	}
	/**
	 * 租户定制实现层定制点采集
	 * @param path
	 * @param classList
	 * @return List<Map>
	 * @throws Exception
	 */
	public static List<Map> tenantScanner(String path,List<String> classList)
			throws Exception {
		return Factory.getITenantExtImplScanner().tenantScanner(path, classList);
	}
	
	/**
	 * 应用软件包扫描
	 * @param path
	 * @param classList
	 * @return List<String>
	 * @throws Exception
	 */
	public static List<String> packageScanner(String path,List<String> classList) throws Exception {
		// Unlike the other three scans, this one returns plain strings rather than maps.
		return Factory.getIPackageScanner().packageScanner(path, classList);
	}
}
