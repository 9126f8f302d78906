/*
 * Checks that starting the example host registers the mod's two keys and reads the settings file.
 * It also checks that a save followed by a load gives back each field the test sets, and what load
 * does with a missing file and with a value it cannot parse.
 */
package com.torvirel.coordfaker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;

/** Jobs 1 and 2: loading as a Fabric mod, and the settings file. */
class StartTest {
    @Test
    void entrypointsRegisterKeysAndLoadSettings() throws Exception {
        // Game.start writes these two lines as the whole settings file before the host runs the
        // entrypoints, so the mode and biome asserted below come from that file.
        String output = Game.start("mode=3", "fakeBiome=desert");

        // The host prints each registered key as category, translated name and F-number; F6 is
        // GLFW_KEY_F1 plus 5.
        assertTrue(output.contains("[Keys] Coord Faker: Cycle coordinate mode = F6"), output);
        assertTrue(output.contains("[Keys] Coord Faker: Open Coord Faker settings = F7"), output);
        assertEquals(3, CoordState.currentMode);
        assertEquals("desert", CoordState.fakeBiome);

        // save writes every field, and load reads them back.
        CoordState.active = false;
        CoordState.fakeX = 1.5;
        CoordState.fakeY = -2.0;
        CoordState.fakeZ = 3.0;
        CoordState.fakeBlockRotations = true;
        CoordState.save();
        // Reloads the text just written by save, so each value asserted below has passed through
        // both save and load.
        Game.settings(Game.saved());
        assertEquals(false, CoordState.active);
        assertEquals(3, CoordState.currentMode);
        assertEquals(1.5, CoordState.fakeX);
        assertEquals(-2.0, CoordState.fakeY);
        assertEquals(3.0, CoordState.fakeZ);
        assertEquals("desert", CoordState.fakeBiome);
        assertEquals(true, CoordState.fakeBlockRotations);
    }

    @Test
    void missingFileKeepsSettingsAndUnreadableValueFallsBack() throws Exception {
        // This test starts no host itself, so the loader is given the game directory that the
        // config path is built from.
        FabricLoader.start(Game.DIR);
        Files.deleteIfExists(Game.CONFIG);
        int mode = CoordState.currentMode;
        double fakeX = CoordState.fakeX;
        // With no file, load prints nothing and the fields keep their earlier values instead of
        // being reset.
        assertEquals("", Game.output(CoordState::load));
        assertEquals(mode, CoordState.currentMode);
        assertEquals(fakeX, CoordState.fakeX);

        Files.createDirectories(Game.CONFIG.getParent());
        // fakeX=north cannot be parsed: the failure message is expected, mode=2 is still applied
        // and fakeX keeps the value captured above.
        String output = Game.output(() -> Game.settings("mode=2", "fakeX=north", "fakeY=10"));
        assertTrue(output.contains("Failed to load CoordFaker config, using defaults."), output);
        assertEquals(2, CoordState.currentMode);
        assertEquals(fakeX, CoordState.fakeX);
    }
}
