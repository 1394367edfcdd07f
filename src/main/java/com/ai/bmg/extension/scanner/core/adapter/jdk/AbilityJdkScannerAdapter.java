/*
 * Collects business-ability definitions from the classes under a path and returns one map per
 * ability, enriched with its activities, its SDK directory and the extension points it implements.
 * A URLClassLoader over the resolved URLs feeds a parallel Reflections scan whose single
 * TypeScanner carries six processors, each built with its own map. After the scan the results are
 * combined in a fixed order: default implementations are matched to extension interfaces first,
 * then ability-declared implementations, and then each ability is assembled from its activities
 * using both. Duplicate activity codes, duplicate extension implementations and multiple SDK
 * directories are reported as scanner exceptions.
 */
package com.ai.bmg.extension.scanner.core.adapter.jdk;

import com.ai.bmg.common.exception.AIExtensionExceptionUtils;
import com.ai.bmg.extension.scanner.api.inner.bmg.IAbilityScannerSV;
import com.ai.bmg.extension.scanner.core.reflections.Reflections;
import com.ai.bmg.extension.scanner.core.reflections.configuration.ConfigurationBuilder;
import com.ai.bmg.extension.scanner.core.reflections.scanners.TypeScanner;
import com.ai.bmg.extension.scanner.core.support.processor.common.RelProcessor;
import com.ai.bmg.extension.scanner.core.support.processor.jdk.AbilityExtImplProcessor;
import com.ai.bmg.extension.scanner.core.support.processor.jdk.AbilityProcessor;
import com.ai.bmg.extension.scanner.core.support.processor.jdk.ActivityProcessor;
import com.ai.bmg.extension.scanner.core.support.processor.jdk.DefaultExtImplProcessor;
import com.ai.bmg.extension.scanner.core.support.processor.jdk.ExtensionProcessor;
import com.ai.bmg.extension.scanner.core.utils.ClasspathHelper;
import com.ai.bmg.extension.scanner.core.utils.ScannerUtils;
import com.ai.bmg.extension.scanner.exception.ExtensionScannerExceptioin;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AbilityJdkScannerAdapter implements IAbilityScannerSV {
	
	private static final Log log = LogFactory.getLog(AbilityJdkScannerAdapter.class);
    
	@Override
	public List<Map> abilityScanner(String path, List<String> classList) throws Exception {
		// Result list, with one entry per ability found by the ability processor.
		List abilityList = new ArrayList();
		//商业能力注解信息<abiCode,abiDefinition>
		Map<String, Map> abilityAnnotationMap = new HashMap<String, Map>();
		//商业能力包含的业务活动
		Map<String, List> activityAnnotationMap = new HashMap<String, List>();
		//商业能力自身的定制点<abiCode,extDefinitionList>
		Map<String, List> extensionAnnotationMap = new HashMap<String, List>();
		//默认定制信息<extCode,defaultAbiExImplMap>
		Map<String, Map> defaultExtImplAnnotationMap = new HashMap<String, Map>();
		//标注的商业能力实现定制点<defaultCode,List>
		Map<String, List> abilitiesExtImplMap = new HashMap<String, List>();
		//继承接口关系<extCode,interfaceList>
		Map<String, List> relMap = new HashMap<String, List>();
		//类继承接口关系<classPath,extCode>
		Map<String, String> superRelMap = new HashMap<String, String>();
		//商业能力对应默认实现的定制点
		Map<String, Map> newDefaultMap = new HashMap<String, Map>();
		//商业能力see的定制点
		Map<String, List> newAbiImplMap = new HashMap<String, List>();
		
		// Shared by every ability in this call, so an extension code claimed by one ability's
		// implementation cannot be claimed again by another; see handleAbiImplResult.
		Set extCodeSet = new HashSet();
		Collection<URL> urls = ClasspathHelper.getUrlsWithFullPath(path, classList);
        ClassLoader[] classLoader = ClasspathHelper.classLoaders();
        // The scanned URLs get their own loader, parented by the first loader from
        // ClasspathHelper.classLoaders(), so classes in the scanned jars can refer to classes
        // visible to that parent.
        URLClassLoader urlClassLoader = new URLClassLoader(urls.toArray(new URL[0]), classLoader[0]);
        
        List<ClassLoader> classLoaderList = new ArrayList<ClassLoader>();
        classLoaderList.add(urlClassLoader);
        
        AbilityProcessor	 aiAbilityProcessor = new AbilityProcessor<>((Map) abilityAnnotationMap);
        ActivityProcessor aiActivityProcessor = new ActivityProcessor<>((Map) activityAnnotationMap);
        ExtensionProcessor aiExtensionProcessor = new ExtensionProcessor<>(extensionAnnotationMap);
        AbilityExtImplProcessor abilityExtImplProcessor = new AbilityExtImplProcessor<>((Map) abilitiesExtImplMap);
        DefaultExtImplProcessor defaultExtImplProcessor = new DefaultExtImplProcessor<>(defaultExtImplAnnotationMap);
        RelProcessor relProcessor = new RelProcessor<>(relMap,superRelMap);
        
		ConfigurationBuilder configuration = new ConfigurationBuilder();
		// Only the URL loader is configured, so the scan resolves classes through it and its
		// parent.
		configuration.setClassLoaders(classLoaderList);
        // All six processors hang off one TypeScanner, and each was built with one of the maps
        // declared above.
        configuration.addScanner(new TypeScanner().addProcessor(aiAbilityProcessor)
        		.addProcessor(aiActivityProcessor).addProcessor(aiExtensionProcessor)
        		.addProcessor(abilityExtImplProcessor).addProcessor(defaultExtImplProcessor).addProcessor(relProcessor));
        configuration.setUrls(urls);
        configuration.useParallelExecutor();
        Reflections reflections = new Reflections(configuration);
		reflections.scan();
		
		log.debug("-------商业能力采集--------");
		// 默认实现信息
		log.debug("------默认实现信息处理开始------");
		// Extension definitions are keyed by interface class path, as the lookups in
		// handleAbiImplResult show, and ScannerUtils.checkExtension runs on them before any
		// matching uses them.
		Map<String, List> extensionsMap = aiExtensionProcessor.getExtensionDefinitionMap();
		ScannerUtils.checkExtension(extensionsMap);
		Map<String, List> relationMap = relProcessor.getRelMap();
		Map<String, String> superRelationMap = relProcessor.getSuperRelMap();
		Map<String, Map> defaultMap = defaultExtImplProcessor.getDefaultExtImplMap();
		// Defaults can only be tied to extension interfaces through the inheritance relations, so
		// if there are no defaults or no relations this phase is skipped and newDefaultMap stays
		// empty.
		if (MapUtils.isNotEmpty(defaultMap) && MapUtils.isNotEmpty(relationMap)) {
			Iterator<Map.Entry<String, Map>> defaultIterator = defaultMap.entrySet().iterator();
			while (defaultIterator.hasNext()) {
				Map.Entry<String, Map> defaultNext = defaultIterator.next();
				// A fresh set is used for each default, and a default whose class yields no
				// interfaces from compareRelation is never passed to handleJdkResult.
				Set<String> interfaceSet = new HashSet<String>();
				Map defaultInfoMap = defaultNext.getValue();
				String classPath = (String) defaultInfoMap.get("DEFAULT_IMPL_CLASS_PATH");
				ScannerUtils.compareRelation(classPath, relationMap,superRelationMap, interfaceSet);
				log.debug(
						"默认实现类:" + classPath + "的定制点接口类：" + interfaceSet.toString());
				if (CollectionUtils.isNotEmpty(interfaceSet)) {
					ScannerUtils.handleJdkResult(extensionsMap, defaultInfoMap, interfaceSet, newDefaultMap);
				}
			}
		}
		log.debug("定制点默认实现信息：" + newDefaultMap);
		log.debug("------默认实现信息处理结束------");
		
		// 商业能力定制点信息
		log.debug("------商业能力实现领域定制点信息处理开始------");
		Map<String, Map> abilityImplMap = abilityExtImplProcessor.getAbiExImplMap();
		// Same matching as for defaults, but keyed by ability code and using EXT_IMPL_CLASS_PATH;
		// when there are no implementations or no relations, no ability gets ABI_EXT_IMPL_REL.
		if (MapUtils.isNotEmpty(abilityImplMap) && MapUtils.isNotEmpty(relationMap)) {
			Iterator<Map.Entry<String, Map>> abilityImplIterator = abilityImplMap.entrySet().iterator();
			while (abilityImplIterator.hasNext()) {
				Map.Entry<String, Map> abilityImplNext = abilityImplIterator.next();
				Set<String> interfaceSet = new HashSet<String>();
				String abiCode = abilityImplNext.getKey();
				Map abilityImplInfoMap = abilityImplNext.getValue();
				String classPath = (String) abilityImplInfoMap.get("EXT_IMPL_CLASS_PATH");
				ScannerUtils.compareRelation(classPath, relationMap, superRelationMap,interfaceSet);
				log.debug(
						"商业能力实现领域定制点类:" + classPath + "的定制点接口类：" + interfaceSet.toString());
				if (CollectionUtils.isNotEmpty(interfaceSet)) {
					handleAbiImplResult(abiCode, extensionsMap, abilityImplInfoMap, interfaceSet, extCodeSet,
							newAbiImplMap);
				}
			}
		} else {
			log.debug("没有商业能力实现的领域定制点信息");
		}
		log.debug("所有商业能力各自实现领域定制点信息：" + newAbiImplMap);
		log.debug("------商业能力实现领域定制点信息处理结束------");
		
		// This phase must come after the two above, because assembleExtMap and assembleActRel read
		// the newDefaultMap built there.
		log.debug("------商业能力关系数据处理开始------");
		// Each ability's own map from the processor is enriched in place and then added to the
		// result.
		Iterator<Map.Entry<String, Map>> aiAbilitiesIterator = aiAbilityProcessor.getAbilityAnnotationMap().entrySet().iterator();
		while (aiAbilitiesIterator.hasNext()) {
			Map.Entry<String, Map> abilityNext = aiAbilitiesIterator.next();
			Map abilityMap = abilityNext.getValue();
			String abiCode = String.valueOf(abilityMap.get("ABI_CODE"));
			String abiClassPath = String.valueOf(abilityMap.get("ABI_CLASS_PATH"));
			Set dirNameSet = new HashSet();
			// actCodeSet is per ability, so an activity code must be unique only within one
			// ability; two abilities may both declare activity A, but one ability declaring A
			// twice is reported as ExtensionScanner_500000.
			Set<String> actCodeSet = new HashSet<String>();
			//业务活动＋活动定制点
			Map<String, List<Map>> actsMap = aiActivityProcessor.getActivityAnnotationMap();
			// Activities are grouped by the ability's class path, not by its code.
			if (actsMap.containsKey(abiClassPath)) {
				List activityList = actsMap.get(abiClassPath);
				Iterator<Map> activityIterator = activityList.iterator();
				while (activityIterator.hasNext()) {
					Map actMap = activityIterator.next();
					
					String actCode = (String) actMap.get("ACT_CODE");
					if (!actCodeSet.add(actCode)) {
						Map<String, String> exMap = new HashMap<String, String>();
						exMap.put("ABICODE", abiCode);
						exMap.put("ACTCODE", actCode);
						AIExtensionExceptionUtils.throwException(ExtensionScannerExceptioin.ExtensionScanner_500000,
								exMap);
						log.error("商业能力：" + abiCode + "业务活动编码:" + actCode + "编码重复定义！");
					}

					List extClassPathList = (ArrayList) actMap.get("ACT_EXT_CLASS_PATH");
					Iterator<String> extClassPathIterator = extClassPathList.iterator();
					while (extClassPathIterator.hasNext()) {
						// dirNameSet is filled only through these ScannerUtils calls, which also
						// resolve each referenced extension class against the extension
						// definitions and the defaults.
						final String extClassPath = extClassPathIterator.next();
						ScannerUtils.assembleExtMap(extClassPath, extensionsMap, newDefaultMap, actMap, dirNameSet);
					}
				}
				// assembleActRel works on the whole activity list once every activity's extensions
				// are processed, and the list is then stored as ABI_ACT_REL.
				ScannerUtils.assembleActRel(activityList, actsMap, extensionsMap, newDefaultMap, dirNameSet);
				abilityMap.put("ABI_ACT_REL", activityList);
				log.debug("业务活动:" + activityList.toString());
			}
			
			// An ability may map to at most one SDK directory: none gives an empty SDK_DIR_NAME,
			// one gives that name, and two names raise ExtensionScanner_500001 with the ability's
			// class path under ABICODE.
			if (dirNameSet.size() == 0) {
				abilityMap.put("SDK_DIR_NAME", "");
			} else if (dirNameSet.size() > 1) {
				Map<String, String> exMap = new HashMap<String, String>();
				exMap.put("ABICODE", abiClassPath);
				AIExtensionExceptionUtils.throwException(ExtensionScannerExceptioin.ExtensionScanner_500001, exMap);
				log.error("商业能力：" + abiClassPath + "的SDK包存在多个。");
			} else {
				// The set holds exactly one name here, so the loop sets SDK_DIR_NAME once.
				Iterator<String> it = dirNameSet.iterator();
				while (it.hasNext()) {
					String dirName = it.next();
					abilityMap.put("SDK_DIR_NAME", dirName);
				}
			}
			// Abilities absent from newAbiImplMap get no ABI_EXT_IMPL_REL key at all.
			if (newAbiImplMap.containsKey(abilityNext.getKey())) {
				abilityMap.put("ABI_EXT_IMPL_REL", newAbiImplMap.get(abilityNext.getKey()));
			}
			abilityList.add(abilityMap);
		}
		log.debug("------商业能力关系数据处理结束------"+abilityList.toString());
		log.debug("------商业能力采集------");
		//关闭类加载器，释放扫描的jar文件
		urlClassLoader.close();
		return abilityList;
	}

	/**
	 * Builds one ability's implemented-extension list: for every interface of the implementing
	 * class that is a key of extensionsMap, each extension definition under it becomes a map of
	 * EXT_CODE, TYPE and the implementing class path. Example: interfaces {I1, I2}, where I1
	 * defines X and Y and I2 is not a key, give two entries, X and Y. The list replaces any
	 * earlier entry for abiCode, even when empty; the caller relies on this change to
	 * newAbiImplMap, and the returned map is that same object.
	 */
	private Map handleAbiImplResult(String abiCode, Map<String, List> extensionsMap, Map abiImplMap,
			Set interfaceSet, Set extCodeSet, Map newAbiImplMap) throws Exception {
		String classPath=(String)abiImplMap.get("EXT_IMPL_CLASS_PATH");
		List abiExtList = new ArrayList();
		Iterator<String> interfaceIterator = interfaceSet.iterator();
		while (interfaceIterator.hasNext()) {
			String interfacePath = interfaceIterator.next();
			if (extensionsMap.containsKey(interfacePath)) {
				List extensionMapList = extensionsMap.get(interfacePath);
				Iterator<Map> extensionMapIterator = extensionMapList.iterator();
				while (extensionMapIterator.hasNext()) {
					Map extensionMap = extensionMapIterator.next();
					String extCode = String.valueOf(extensionMap.get("EXT_CODE"));
					String extMetaType = String.valueOf(extensionMap.get("TYPE"));
					// An extension code may be implemented only once in one scan.
					if (!extCodeSet.add(extCode)) {
						Map<String, String> exMap = new HashMap<String, String>();
						exMap.put("ABICODE", abiCode);
						exMap.put("EXTCODE", extCode);
						AIExtensionExceptionUtils.throwException(ExtensionScannerExceptioin.ExtensionScanner_500003, exMap);
					}
					Map abiExtMap = new HashMap();
					abiExtMap.put("EXT_CODE", extCode);
					abiExtMap.put("TYPE", extMetaType);
					abiExtMap.put("EXT_IMPL_CLASS_PATH", classPath);
					abiExtList.add(abiExtMap);
				}
			}
		}
		newAbiImplMap.put(abiCode, abiExtList);
		return newAbiImplMap;
	}
}
