/*
 * Tests the ability scan end to end. Sample classes are packed into temporary jars, scanned, and
 * the nested result maps are checked for activities, their extension points and defaults, flow
 * children and the implemented point. A second case checks the error codes for a jar named
 * differently from its ability and for an empty flow.
 */
package com.ai.bmg.extension.scanner;

import com.ai.bmg.extension.scanner.api.outer.ExtensionScannerAPI;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static com.ai.bmg.extension.scanner.ScannerTestSupport.assertRaises;
import static org.junit.Assert.assertEquals;

public class AbilityScannerTest {

    private static final String SDK = "com.ai.bmg.extension.scanner.samples.ability.sdk.";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void returnsTheAbilityWithActivitiesFlowsDefaultsAndImplementations() throws Exception {
        // The jar name abc.jar matches the ability code abc; packing the same classes as xyz.jar
        // is what raises ExtensionScanner_500013 below.
        ScannerTestSupport.jar(folder.getRoot(), "abc.jar", "ability.impl");
        ScannerTestSupport.jar(folder.getRoot(), "abc_sdk.jar", "ability.sdk");

        List<Map> abilities = ExtensionScannerAPI.abilityScanner(folder.getRoot().getPath(), Arrays.asList("abc.jar", "abc_sdk.jar"));

        assertEquals(1, abilities.size());
        Map ability = abilities.get(0);
        assertEquals("abc", ability.get("ABI_CODE"));
        assertEquals("abc.jar", ability.get("DIR_NAME"));
        // The SDK jar is reported apart from the ability's own jar.
        assertEquals("abc_sdk.jar", ability.get("SDK_DIR_NAME"));
        Map<Object, Map> activities = byKey((List) ability.get("ABI_ACT_REL"), "ACT_CODE");
        // The three activities are ACT_1, ACT_BOTH and the flow ACT_FLOW.
        assertEquals(3, activities.size());
        Map<Object, Map> first = byKey((List) activities.get("ACT_1").get("ACT_EXT_REL"), "EXT_CODE");
        assertEquals(codes("EXT_1", "EXT_2"), first.keySet());
        assertEquals(SDK + "DefaultFirstExt", first.get("EXT_1").get("DEFAULT_CLASS_PATH"));
        // One default class can serve several points, as DefaultFirstExt does for EXT_1 and EXT_2.
        assertEquals(SDK + "DefaultFirstExt", first.get("EXT_2").get("DEFAULT_CLASS_PATH"));
        Map<Object, Map> both = byKey((List) activities.get("ACT_BOTH").get("ACT_EXT_REL"), "EXT_CODE");
        assertEquals(codes("EXT_1", "EXT_2", "EXT_3"), both.keySet());
        assertEquals(SDK + "DefaultSecondExt", both.get("EXT_3").get("DEFAULT_CLASS_PATH"));
        // A flow activity lists the activities of its flow classes under CHILD, here only ACT_2
        // with its own points.
        List<Map> child = (List<Map>) activities.get("ACT_FLOW").get("CHILD");
        assertEquals(1, child.size());
        assertEquals("ACT_2", child.get(0).get("ACT_CODE"));
        assertEquals(codes("EXT_3"), byKey((List) child.get(0).get("ACT_EXT_REL"), "EXT_CODE").keySet());
        Map<String, Object> implemented = new HashMap<String, Object>();
        implemented.put("EXT_CODE", "EXT_3");
        // TYPE is the string 1 here, whereas the domain scan reports TYPE as an Integer.
        implemented.put("TYPE", "1");
        implemented.put("EXT_IMPL_CLASS_PATH", "com.ai.bmg.extension.scanner.samples.ability.impl.AbcSecondExt");
        assertEquals(Arrays.asList(implemented), ability.get("ABI_EXT_IMPL_REL"));
    }

    @Test
    public void rejectsAnAbilityJarUnderAnotherNameAndAnEmptyFlow() throws Exception {
        ScannerTestSupport.jar(folder.getRoot(), "xyz.jar", "ability.impl");
        ScannerTestSupport.jar(folder.getRoot(), "abc_sdk.jar", "ability.sdk");
        ScannerTestSupport.jar(folder.getRoot(), "flow.jar", "ability.emptyflow");
        String path = folder.getRoot().getPath();

        // The key before the colon names the failure; assertRaises searches the whole cause chain.
        assertRaises("ExtensionScanner_500013", () -> ExtensionScannerAPI.abilityScanner(path, Arrays.asList("xyz.jar", "abc_sdk.jar")));
        assertRaises("ExtensionScanner_500010", () -> ExtensionScannerAPI.abilityScanner(path, Arrays.asList("flow.jar")));
    }

    private static Set<Object> codes(Object... codes) {
        return new HashSet<Object>(Arrays.asList(codes));
    }

    /** The maps of the list keyed by the value of key. */
    private static Map<Object, Map> byKey(List<Map> maps, String key) {
        // A later map with the same key value replaces an earlier one, so duplicate codes would
        // lower the counts checked above.
        Map<Object, Map> keyed = new HashMap<Object, Map>();
        for (Map map : maps) {
            keyed.put(map.get(key), map);
        }
        return keyed;
    }
}
