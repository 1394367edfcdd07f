/*
 * Checks that the tenant scan returns one map per business identity and extension point, including
 * points reached through inherited interfaces. It also checks that two classes claiming one point
 * for the same identity fail.
 */
package com.ai.bmg.extension.scanner;

import com.ai.bmg.extension.scanner.api.outer.ExtensionScannerAPI;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static com.ai.bmg.extension.scanner.ScannerTestSupport.assertRaises;
import static org.junit.Assert.assertEquals;

public class TenantScannerTest {

    private static final String IMPL = "com.ai.bmg.extension.scanner.samples.tenant.impl.";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void returnsEachExtensionPointOfDirectAndInheritedInterfaces() throws Exception {
        ScannerTestSupport.jar(folder.getRoot(), "t1.jar", "tenant.impl");
        ScannerTestSupport.jar(folder.getRoot(), "t_sdk.jar", "tenant.sdk");

        List<Map> points = ExtensionScannerAPI.tenantScanner(folder.getRoot().getPath(), Arrays.asList("t1.jar", "t_sdk.jar"));

        Set<String> found = new HashSet<String>();
        for (Map point : points) {
            // Each point is reduced to identity/code/class, as in T1/EXT_1/...FirstTenant, so one
            // set comparison checks all three fields.
            found.add(point.get("BUSI_IDE_CODE") + "/" + point.get("EXT_CODE") + "/" + point.get("BUSI_IMPL_CLASS_PATH"));
        }
        // Two identities times two points give four maps; the size check catches duplicates that
        // the set would merge.
        assertEquals(4, points.size());
        assertEquals(new HashSet<String>(Arrays.asList("T1/EXT_1/" + IMPL + "FirstTenant", "T1/EXT_2/" + IMPL + "FirstTenant",
                "T2/EXT_1/" + IMPL + "SecondTenant", "T2/EXT_2/" + IMPL + "SecondTenant")), found);
    }

    @Test
    public void rejectsTwoClassesOfOneBusinessIdentityImplementingOneExtensionPoint() throws Exception {
        // The tenant.dup package takes the place of tenant.impl and holds the conflicting classes.
        ScannerTestSupport.jar(folder.getRoot(), "t1.jar", "tenant.dup");
        ScannerTestSupport.jar(folder.getRoot(), "t_sdk.jar", "tenant.sdk");

        assertRaises("ExtensionScanner_500004",
                () -> ExtensionScannerAPI.tenantScanner(folder.getRoot().getPath(), Arrays.asList("t1.jar", "t_sdk.jar")));
    }
}
