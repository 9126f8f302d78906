package com.torvirel.coordfaker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import host.ExampleHost;

/**
 * Starts the example host once for a test class (each runs in a JVM of its own, as the mod's state
 * is process-wide) and drives it by its commands, as a player would.
 */
public final class Game {
    public static final Path DIR = Path.of("target", "test-game");
    public static final Path CONFIG = DIR.resolve("config").resolve("coordfaker.properties");
    private static ExampleHost host;

    private Game() {
    }

    /** Starts the host with a settings file holding these lines. */
    public static String start(String... settings) throws Exception {
        Files.createDirectories(CONFIG.getParent());
        Files.write(CONFIG, List.of(settings));
        return output(() -> host = new ExampleHost(DIR));
    }

    /** Writes a settings file holding only these lines and loads it; the other settings default. */
    public static void settings(String... lines) throws IOException {
        Files.write(CONFIG, List.of(lines));
        CoordState.load();
    }

    public static String saved() throws IOException {
        return Files.readString(CONFIG);
    }

    public static String run(String... commands) throws Exception {
        return output(() -> {
            for (String command : commands) host.command(command);
        });
    }

    public interface Action {
        void run() throws Exception;
    }

    public static String output(Action action) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }
}
