/*
 * Drives F6, F7 and the settings screen through host commands, then checks CoordState, the saved
 * file and the printed output after each step. One host serves every test in the class, so each
 * test that depends on settings loads its own with Game.settings, and every test ends with ESC so
 * no screen is left open for the next.
 */
package com.torvirel.coordfaker.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import com.torvirel.coordfaker.CoordState;
import com.torvirel.coordfaker.Game;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 3 to 9: F6, F7 and the settings screen, driven through the example host. */
class KeysAndScreenTest {
    @BeforeAll
    static void start() throws Exception {
        // Starts with an empty settings file; this host stays up for all tests of the class.
        Game.start();
    }

    @AfterEach
    void closeScreen() throws Exception {
        // ESC runs onClose on the open screen, or does nothing when none is open.
        Game.run("key ESC");
    }

    @Test
    void f6CyclesSavesSaysAndRebuildsGeometry() throws Exception {
        Game.settings("mode=3", "fakeBlockRotations=true");
        // From mode 3, F6 wraps to 0, saves it, reports it in chat and, with fake rotations on,
        // rebuilds block geometry.
        String output = Game.run("key F6");
        assertEquals(0, CoordState.currentMode);
        assertTrue(Game.saved().contains("mode=0"));
        assertTrue(output.contains("[Chat] Mode: Vanilla"), output);
        assertTrue(output.contains("[Render] block geometry rebuilt"), output);

        Game.settings("mode=0");
        output = Game.run("key F6");
        assertEquals(1, CoordState.currentMode);
        // With rotations off the trimmed output is the chat line alone, so no geometry rebuild is
        // printed.
        assertEquals("[Chat] Mode: Relative", output.trim());
    }

    @Test
    void f7OpensOneScreenUntilDoneReturnsToNone() throws Exception {
        Game.run("key F7");
        Screen first = Minecraft.getInstance().screen;
        assertInstanceOf(CoordFakerScreen.class, first);
        // A second F7 while the screen is open keeps the same instance instead of opening a new
        // one.
        Game.run("key F7");
        assertSame(first, Minecraft.getInstance().screen);

        Game.run("click Done");
        assertNull(Minecraft.getInstance().screen);
        Game.run("key F7");
        assertInstanceOf(CoordFakerScreen.class, Minecraft.getInstance().screen);
        // After Done has closed it, F7 builds a fresh screen object.
        assertFalse(first == Minecraft.getInstance().screen);
    }

    @Test
    void generalButtonsFlipSaveAndRelabel() throws Exception {
        Game.settings();
        // Buttons are matched by label prefix, so this finds the toggle whatever On/Off suffix it
        // shows.
        Game.run("key F7", "click Coordinate faker");
        assertFalse(CoordState.active);
        assertTrue(Game.saved().contains("active=false"));

        // Mode steps from Relative to Absolute (1 to 2) and rotations turn on; unlike F6, these
        // buttons print no chat line.
        String output = Game.run("click Mode: Relative", "click Fake block rotations: Off");
        assertEquals(2, CoordState.currentMode);
        assertTrue(CoordState.fakeBlockRotations);
        assertTrue(Game.saved().contains("mode=2") && Game.saved().contains("fakeBlockRotations=true"));
        assertTrue(output.contains("[Render] block geometry rebuilt"), output);
        assertFalse(output.contains("[Chat]"), output);
        // The relabelled buttons are found by their new labels.
        output = Game.run("click Coordinate faker: Off", "click Mode: Absolute", "click Fake block rotations: On");
        assertFalse(output.contains("Commands:"), output);
    }

    @Test
    void coordinatesAreCommittedOnLeavingTheTabAndUpToTheFirstBadBox() throws Exception {
        Game.settings();
        // type N fills the N-th edit box; the test expects all three values only after the General
        // tab is clicked.
        Game.run("key F7", "click Coordinates", "type 1 12.5", "type 2 -3", "type 3 40", "click General");
        assertEquals(12.5, CoordState.fakeX);
        assertEquals(-3.0, CoordState.fakeY);
        assertEquals(40.0, CoordState.fakeZ);
        assertTrue(Game.saved().contains("fakeX=12.5"));

        // "up" in the second box stops the commit there: X takes 7, while Y and Z keep -3 and 40
        // although the third box holds 9.
        Game.run("click Coordinates", "type 1 7", "type 2 up", "type 3 9", "click Done");
        assertEquals(7.0, CoordState.fakeX);
        assertEquals(-3.0, CoordState.fakeY);
        assertEquals(40.0, CoordState.fakeZ);
    }

    @Test
    void biomeIsSavedTrimmedAndLowerCased() throws Exception {
        Game.settings();
        // The command is split into at most three words, so the box receives " Desert " with both
        // spaces, which is expected to be stored as desert.
        Game.run("key F7", "click Biome", "type 1  Desert ", "click Done");
        assertEquals("desert", CoordState.fakeBiome);
        assertTrue(Game.saved().contains("fakeBiome=desert"));

        // "type 1 " yields an empty third word, so the box is cleared and an empty biome is
        // expected.
        Game.run("key F7", "click Biome", "type 1 ", "click Guide");
        assertEquals("", CoordState.fakeBiome);
    }

    @Test
    void guideTabIsDrawnAsText() throws Exception {
        Path shot = Path.of("target", "guide.png");
        Files.deleteIfExists(shot);
        // shot draws the open screen at twice the GUI size into a PNG file and prints its path.
        String output = Game.run("key F7", "click Guide", "shot " + shot);
        assertEquals("[Shot] " + shot, output.trim());
        assertTrue(Files.size(shot) > 0);
        // Only the four tabs and Done: the guide adds no widgets.
        assertEquals(5, Minecraft.getInstance().screen.children().size());
    }
}
