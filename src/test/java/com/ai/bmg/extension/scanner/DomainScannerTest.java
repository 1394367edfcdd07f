/*
 * Builds one jar from the domain samples and checks the single service map: its code, class and
 * jar name, and for each extension point the parameter string, type, enum values and default
 * implementation class.
 */
package com.ai.bmg.extension.scanner;

import com.ai.bmg.extension.scanner.api.outer.ExtensionScannerAPI;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

public class DomainScannerTest {

    private static final String SAMPLES = "com.ai.bmg.extension.scanner.samples.domain.";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void returnsTheServiceWithItsDefinitionsAndDefaultImplementation() throws Exception {
        ScannerTestSupport.jar(folder.getRoot(), "d_sdk.jar", "domain");

        // Only the SDK jar is passed; both the service and its default implementation come from
        // it.
        List<Map> services = ExtensionScannerAPI.domainScanner(folder.getRoot().getPath(), Arrays.asList("d_sdk.jar"));

        assertEquals(1, services.size());
        Map service = services.get(0);
        assertEquals("SVC1", service.get("SERVICE_CODE"));
        assertEquals(SAMPLES + "OrderService", service.get("CLASS_PATH"));
        assertEquals("d_sdk.jar", service.get("DIR_NAME"));
        Map<Object, Map> definitions = new HashMap<Object, Map>();
        // EXT_REL entries are indexed by EXT_CODE, so the checks do not depend on list order.
        for (Object definition : (List) service.get("EXT_REL")) {
            definitions.put(((Map) definition).get("EXT_CODE"), (Map) definition);
        }
        assertEquals(2, definitions.size());
        Map calc = definitions.get("EXT_1");
        // Each parameter appears as type then name, and the parameters are joined by a comma with
        // no space.
        assertEquals("int x,java.lang.String y", calc.get("EXT_PARAM_STRING"));
        // TYPE is compared as the Integer 1, the ordinary kind.
        assertEquals(1, calc.get("TYPE"));
        assertEquals(SAMPLES + "DefaultOrderService", calc.get("DEFAULT_CLASS_PATH"));
        Map level = definitions.get("EXT_2");
        // ENUM_VALUE keeps declaration order; the default flag is the string 1 for A and 0 for B.
        assertEquals(Arrays.asList(enumValue("A", "Alpha", "1"), enumValue("B", "Beta", "0")), level.get("ENUM_VALUE"));
        assertEquals(SAMPLES + "DefaultOrderService", level.get("DEFAULT_CLASS_PATH"));
    }

    private static Map<String, String> enumValue(String code, String name, String defaultFlag) {
        Map<String, String> value = new HashMap<String, String>();
        value.put("EXTENSION_ENUM_CODE", code);
        value.put("EXTENSION_ENUM_NAME", name);
        value.put("EXTENSION_DEFAULT_FLAG", defaultFlag);
        return value;
    }
}
