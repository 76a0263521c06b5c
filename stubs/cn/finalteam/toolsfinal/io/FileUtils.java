// Stand-in for toolsfinal (cn.finalteam.toolsfinal), not served on Maven Central: called members only.
package cn.finalteam.toolsfinal.io;

import java.io.File;
import java.io.IOException;

public final class FileUtils {
    private FileUtils() {
    }

    public static void deleteDirectory(File directory) throws IOException {
        if (!directory.exists()) return;
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) deleteDirectory(child);
                else if (!child.delete()) throw new IOException("Unable to delete file: " + child);
            }
        }
        if (!directory.delete()) throw new IOException("Unable to delete directory " + directory);
    }

    public static boolean deleteQuietly(File file) {
        if (file == null) return false;
        try {
            if (file.isDirectory()) deleteDirectory(file);
            return !file.exists() || file.delete();
        } catch (IOException e) {
            return false;
        }
    }
}
