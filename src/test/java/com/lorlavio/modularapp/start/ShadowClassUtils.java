/*
 * Answers ARouter's class lookup from the JVM class path. The class loader yields every root that
 * holds the package's directory. Each jar root has its entries walked and each directory root has
 * its files listed. add keeps only class files lying directly in that package and turns them into
 * binary class names. Gathering them into a set means a class found on two roots is returned once.
 */
package com.lorlavio.modularapp.start;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;

/**
 * Stands in for ARouter's scan of the APK's dex files, which the JVM host has not: lists the
 * generated route classes (ARouter$$Root$$..., $$Providers$$..., $$Interceptors$$...) found on the
 * class path. Use with @Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE).
 */
@Implements(ClassUtils.class)
public class ShadowClassUtils {
    public static final String PACKAGE = "com.alibaba.android.arouter.utils";

    @Implementation
    protected static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> names = new HashSet<>();
        String dir = packageName.replace('.', '/');
        Enumeration<URL> urls = ShadowClassUtils.class.getClassLoader().getResources(dir);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("jar".equals(url.getProtocol())) {
                Enumeration<JarEntry> entries = ((JarURLConnection) url.openConnection()).getJarFile().entries();
                while (entries.hasMoreElements()) {
                    add(names, entries.nextElement().getName(), dir);
                }
            } else {
                String[] files = new File(url.toURI()).list();
                for (String file : files == null ? new String[0] : files) {
                    add(names, dir + "/" + file, dir);
                }
            }
        }
        return names;
    }

    private static void add(Set<String> names, String entry, String dir) {
        // For dir "a/b", "a/b/C.class" gives "a.b.C". "a/b/c/D.class" is refused for the slash
        // after the prefix, and "a/bc/E.class" is refused for lacking "a/b/". The 6 characters
        // removed are ".class".
        if (entry.startsWith(dir + "/") && entry.endsWith(".class") && entry.indexOf('/', dir.length() + 1) < 0) {
            names.add(entry.substring(0, entry.length() - 6).replace('/', '.'));
        }
    }
}
