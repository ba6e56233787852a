/*
 * Runs aapt over the manifest and resources, then checks that the generated R source uses
 * BuildConfig's package and that every compiled R field appears in aapt's symbol list with
 * matching low 16 bits.
 */
package com.telratia.gdozdnowroz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;

public class ResourcesTest {
    @Test
    public void aaptBuildsTheResourcesThatRNamesInBuildConfigsPackage() throws Exception {
        // Waiting for a zero exit makes sure both target files are written before they are read.
        Process aapt = new ProcessBuilder("aapt", "package", "-M", "src/main/AndroidManifest.xml",
                "-S", "src/main/res", "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", "target", "--output-text-symbols", "target").inheritIO().start();
        assertEquals(0, aapt.waitFor());
        String generated = Files.readString(Path.of("target/R.java"));
        assertTrue(generated.contains("package " + BuildConfig.APPLICATION_ID + ";"));
        // Drops the package and type bytes so that, for example, "0x7f0b0001" becomes "0001".
        String symbols = Files.readString(Path.of("target/R.txt")).replaceAll(" 0x7f..", " ");
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                // Masking to four hex digits rebuilds that stripped line form, including its
                // newline.
                String symbol = String.format("int %s %s %04x\n",
                        type.getSimpleName(), field.getName(), field.getInt(null) & 0xffff);
                assertTrue(symbol, symbols.contains(symbol));
            }
        }
    }
}
