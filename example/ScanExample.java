/*
 * Runs one of the four ExtensionScannerAPI scans, chosen by the first argument. The second
 * argument is the folder and every later argument is a jar name; each returned entry is printed.
 */
import com.ai.bmg.extension.scanner.api.outer.ExtensionScannerAPI;

import java.util.Arrays;
import java.util.List;

/**
 * Runs one scan and prints each entry of the result on its own line:
 * java -cp "target/classes:target/lib/*" example/ScanExample.java <ability|domain|tenant|package> <folder> <jar>...
 */
public class ScanExample {
    public static void main(String[] args) throws Exception {
        String folder = args[1];
        // subList gives a view of the remaining arguments, so a run with only a folder passes an
        // empty jar list.
        List<String> jars = Arrays.asList(args).subList(2, args.length);
        List<?> result;
        switch (args[0]) {
            case "ability":
                result = ExtensionScannerAPI.abilityScanner(folder, jars);
                break;
            case "domain":
                result = ExtensionScannerAPI.domainScanner(folder, jars);
                break;
            case "tenant":
                result = ExtensionScannerAPI.tenantScanner(folder, jars);
                break;
            case "package":
                result = ExtensionScannerAPI.packageScanner(folder, jars);
                break;
            // Any other scan name stops the run before anything is printed.
            default:
                throw new IllegalArgumentException("unknown scan: " + args[0]);
        }
        for (Object entry : result) {
            System.out.println(entry);
        }
    }
}
