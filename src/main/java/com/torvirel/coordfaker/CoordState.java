/*
 * Holds the coordinate-faking settings as shared static state and persists them to a properties
 * file in the Fabric config directory. The screen, the key handler and the render refresh read and
 * write these fields directly, and every change path calls save so the file tracks memory. load is
 * meant to run once at client start, before anything reads the fields; until then the field
 * initializers apply.
 */
package com.torvirel.coordfaker;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Not instantiable; all state is static and shared by every caller on the client.
 */
public final class CoordState {
    /**
     * Master switch, flipped by the settings screen and persisted under the key "active".
     */
    public static boolean active = true;
    /**
     * Expected range 0 to 3, matching getModeName; load accepts any integer, and values outside
     * the range are named "Unknown".
     */
    public static int currentMode = 1;
    public static double fakeX = 100.0;
    public static double fakeY = 64.0;
    public static double fakeZ = -200.0;
    /**
     * The screen hint treats a blank value as "show the real biome".
     */
    public static String fakeBiome = "";
    public static boolean fakeBlockRotations = false;

    /**
     * Resolved once, at class initialization, against the loader's config directory.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("coordfaker.properties");

    private CoordState() {
    }

    public static void cycleMode() {
        // Wraps around, for example 3 becomes (3 + 1) % 4 = 0, back to "Vanilla"; saving here
        // makes each key press persist.
        currentMode = (currentMode + 1) % 4;
        save();
    }

    public static String getModeName() {
        return switch (currentMode) {
            case 0 -> "Vanilla";
            case 1 -> "Relative";
            case 2 -> "Absolute";
            case 3 -> "Zero";
            default -> "Unknown";
        };
    }

    public static void save() {
        Properties properties = new Properties();
        properties.setProperty("active", String.valueOf(active));
        properties.setProperty("mode", String.valueOf(currentMode));
        properties.setProperty("fakeX", String.valueOf(fakeX));
        properties.setProperty("fakeY", String.valueOf(fakeY));
        properties.setProperty("fakeZ", String.valueOf(fakeZ));
        // Properties rejects null values, so a null biome is written as an empty string.
        properties.setProperty("fakeBiome", fakeBiome == null ? "" : fakeBiome);
        properties.setProperty("fakeBlockRotations", String.valueOf(fakeBlockRotations));

        // Creates or truncates the file; on failure the trace is printed and the in-memory values
        // stay as they are.
        try (OutputStream output = Files.newOutputStream(CONFIG_PATH)) {
            properties.store(output, "CoordFaker Configuration");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void load() {
        // With no file, the field initializers remain the settings.
        if (!Files.exists(CONFIG_PATH)) return;

        Properties properties = new Properties();
        try (InputStream input = Files.newInputStream(CONFIG_PATH)) {
            // The defaults below match the field initializers. If a parse fails, fields assigned
            // before it keep their loaded values and later ones keep their current values;
            // Boolean.parseBoolean yields false for anything but "true", ignoring case.
            properties.load(input);
            active = Boolean.parseBoolean(properties.getProperty("active", "true"));
            currentMode = Integer.parseInt(properties.getProperty("mode", "1"));
            fakeX = Double.parseDouble(properties.getProperty("fakeX", "100"));
            fakeY = Double.parseDouble(properties.getProperty("fakeY", "64"));
            fakeZ = Double.parseDouble(properties.getProperty("fakeZ", "-200"));
            fakeBiome = properties.getProperty("fakeBiome", "");
            fakeBlockRotations = Boolean.parseBoolean(properties.getProperty("fakeBlockRotations", "false"));
        } catch (Exception e) {
            System.out.println("Failed to load CoordFaker config, using defaults.");
        }
    }
}
