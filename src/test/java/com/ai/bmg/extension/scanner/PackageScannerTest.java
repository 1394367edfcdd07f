/*
 * Packs two sample packages into separate jars and checks that the package scan returns each
 * package once.
 */
package com.ai.bmg.extension.scanner;

import com.ai.bmg.extension.scanner.api.outer.ExtensionScannerAPI;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

public class PackageScannerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void returnsTheDistinctPackagesOfBothJars() throws Exception {
        ScannerTestSupport.jar(folder.getRoot(), "a.jar", "domain");
        ScannerTestSupport.jar(folder.getRoot(), "b.jar", "tenant.sdk");

        List<String> packages = ExtensionScannerAPI.packageScanner(folder.getRoot().getPath(), Arrays.asList("a.jar", "b.jar"));

        // The size check catches duplicates that the set comparison below would hide; a.jar alone
        // holds both OrderService and DefaultOrderService from one package.
        assertEquals(2, packages.size());
        assertEquals(new HashSet<String>(Arrays.asList("com.ai.bmg.extension.scanner.samples.domain",
                "com.ai.bmg.extension.scanner.samples.tenant.sdk")), new HashSet<String>(packages));
    }
}
