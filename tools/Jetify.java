import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Collections;

/**
 * Run by the pom before the AARs are unpacked: points the AARs that were built on the old support
 * library at AndroidX, as Jetifier does in a device build. Each AAR is rewritten once, in place.
 * Usage: Jetify DIR_OF_AARS
 */
public class Jetify {
    @SuppressWarnings("deprecation")
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        File[] aars = new File(args[0]).listFiles((dir, name) -> name.endsWith(".aar")
                && !name.startsWith("androidx.") && !name.startsWith("com.google.android.material."));
        for (File aar : aars == null ? new File[0] : aars) {
            File done = new File(aar.getParentFile(), "." + aar.getName() + ".jetified");
            if (done.exists()) {
                continue;
            }
            File out = new File(aar.getParentFile(), aar.getName() + ".tmp");
            processor.transform2(Collections.singleton(new FileMapping(aar, out)), true, false);
            if (!out.renameTo(aar)) {
                throw new IllegalStateException("cannot replace " + aar);
            }
            try {
                done.createNewFile();
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
    }
}
