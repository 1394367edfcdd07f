package com.ai.bmg.extension.scanner;

import com.ai.bmg.common.exception.AIExtensionException;
import com.ai.bmg.common.extension.annotation.AIAbility;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import org.junit.Assert;
import org.junit.function.ThrowingRunnable;

/**
 * Test helper: compiles the sample classes under samples/ (the pom keeps them off the test class
 * path, so a scan can load them only from the jars) and packs sample packages into jars.
 */
public final class ScannerTestSupport {

    /**
     * Both paths are relative to the working directory, so the tests must run from the module
     * root.
     */
    private static final String SAMPLES = "com/ai/bmg/extension/scanner/samples/";
    private static final Path CLASSES = Paths.get("target", "sample-classes");
    /**
     * Static and guarded by synchronized compileSamples, so the samples compile once per JVM for
     * every test class.
     */
    private static boolean compiled;

    /**
     * Writes folder/jarName holding the classes of the given sample packages, e.g. "ability.sdk".
     */
    public static void jar(File folder, String jarName, String... packages) throws Exception {
        compileSamples();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(new File(folder, jarName)))) {
            for (String samplePackage : packages) {
                String dir = SAMPLES + samplePackage.replace('.', '/');
                // Not recursive: "tenant" would not pick up tenant.sdk, so each sample package is
                // listed on its own.
                try (DirectoryStream<Path> classFiles = Files.newDirectoryStream(CLASSES.resolve(dir), "*.class")) {
                    for (Path classFile : classFiles) {
                        // The entry name uses '/' and the full package path on every OS, which the
                        // reflection adapter needs to rebuild the class name.
                        out.putNextEntry(new JarEntry(dir + "/" + classFile.getFileName()));
                        out.write(Files.readAllBytes(classFile));
                        out.closeEntry();
                    }
                }
            }
        }
    }

    /**
     * Asserts that the call fails with the AIExtensionException whose message starts with key,
     * wherever it stands in the chain of causes.
     */
    public static void assertRaises(String key, ThrowingRunnable call) {
        Throwable thrown = Assert.assertThrows(Throwable.class, call);
        // The scan may wrap the failure, so the whole cause chain is searched.
        for (Throwable cause = thrown; cause != null; cause = cause.getCause()) {
            // The ":" keeps ExtensionScanner_50001 from matching ExtensionScanner_500013.
            if (cause instanceof AIExtensionException && cause.getMessage().startsWith(key + ":")) {
                return;
            }
        }
        throw new AssertionError("expected " + key, thrown);
    }

    private static synchronized void compileSamples() throws Exception {
        if (compiled) {
            return;
        }
        // The jar or directory holding the annotations. Samples compile against it while staying
        // off the test class path.
        String annotations = Paths.get(AIAbility.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
        List<String> args = new ArrayList<String>(Arrays.asList("-d", CLASSES.toString(), "-cp", annotations));
        try (Stream<Path> sources = Files.walk(Paths.get("src", "test", "java", SAMPLES))) {
            args.addAll(sources.map(Path::toString).filter(name -> name.endsWith(".java")).collect(Collectors.toList()));
        }
        // getSystemJavaCompiler returns null without a JDK, and this line then throws
        // NullPointerException.
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) != 0) {
            throw new IllegalStateException("the sample classes did not compile");
        }
        // Set only after success, so a failed compile is retried on the next call.
        compiled = true;
    }
}
