/*
 * Feeds hand-built extension definition maps to ScannerUtils.checkExtension and asserts the error
 * code that each broken shape raises. definition builds a map holding EXT_CODE and TYPE. check
 * wraps one or more of these maps in a list under a single interface name, so every case goes
 * through one call.
 */
package com.ai.bmg.extension.scanner.core.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import static com.ai.bmg.extension.scanner.ScannerTestSupport.assertRaises;

public class ScannerUtilsTest {

    @Test
    public void checkExtensionRejectsBrokenDefinitions() {
        // Two definitions that share EXT_1 under the same interface give 500005. TYPE 4 on its own
        // gives 500006, and TYPE 2 with no ENUM_VALUE gives 500007.
        assertRaises("ExtensionScanner_500005", () -> check(definition("EXT_1", 1), definition("EXT_1", 1)));
        assertRaises("ExtensionScanner_500006", () -> check(definition("EXT_1", 4)));
        assertRaises("ExtensionScanner_500007", () -> check(definition("EXT_1", 2)));
        Map<String, String> emptyName = new HashMap<String, String>();
        emptyName.put("EXTENSION_ENUM_CODE", "A");
        emptyName.put("EXTENSION_ENUM_NAME", "");
        Map enumDefinition = definition("EXT_1", 2);
        // A type 2 definition whose only enum entry has code A and an empty name is expected to
        // raise 500008.
        enumDefinition.put("ENUM_VALUE", new ArrayList<Map>(Arrays.asList(emptyName)));
        assertRaises("ExtensionScanner_500008", () -> check(enumDefinition));
    }

    /**
     * A raw Map is used so that tests can later add values of other types, such as the ENUM_VALUE
     * list.
     */
    private static Map definition(String code, int type) {
        Map definition = new HashMap();
        definition.put("EXT_CODE", code);
        definition.put("TYPE", type);
        return definition;
    }

    private static void check(Map... definitions) throws Exception {
        Map<String, List> extensions = new HashMap<String, List>();
        extensions.put("a.Ext", Arrays.asList(definitions));
        ScannerUtils.checkExtension(extensions);
    }
}
