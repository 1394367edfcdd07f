/*
 * Checks that ClasspathHelper.getUrlsWithFullPath fails with a distinct error code for each bad
 * input: an empty jar list, a name that is not a jar, and a jar that does not exist under the
 * given base path.
 */
package com.ai.bmg.extension.scanner.core.utils;

import com.ai.bmg.common.exception.AIExtensionException;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import static com.ai.bmg.extension.scanner.ScannerTestSupport.assertRaises;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class ClasspathHelperTest {

    @Test
    public void rejectsAnEmptyListANameThatIsNotAJarAndAMissingJar() {
        assertRaises("ExtensionScanner_500021", () -> ClasspathHelper.getUrlsWithFullPath("/x", Collections.<String>emptyList()));
        assertRaises("ExtensionScanner_500019", () -> ClasspathHelper.getUrlsWithFullPath("/x", Arrays.asList("a.txt")));
        AIExtensionException missing = assertThrows(AIExtensionException.class,
                () -> ClasspathHelper.getUrlsWithFullPath("/x", Arrays.asList("a.jar")));
        // The base path and the jar name are joined with a slash, so /x and a.jar are reported as
        // /x/a.jar.
        assertEquals("ExtensionScanner_500018:路径：[/x/a.jar]下不存在文件", missing.getMessage());
    }
}
