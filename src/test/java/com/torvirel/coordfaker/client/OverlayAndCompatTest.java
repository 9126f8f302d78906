/*
 * Places the player, the targeted block and the biome once, then checks the F3 lines, the
 * block-rotation seed and the FakeCoordinates and FakeBiome calls in each mode. Mode 0 is Vanilla,
 * 1 Relative, 2 Absolute and 3 puts everything at zero. Each test loads its own settings with
 * Game.settings before it checks anything.
 */
package com.torvirel.coordfaker.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvirel.coordfaker.Game;
import com.torvirel.coordfaker.client.compat.FakeBiome;
import com.torvirel.coordfaker.client.compat.FakeCoordinates;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Jobs 10 to 12: the F3 overlay, fake block rotations and the compat calls. The player stands at
 * 10.5 70 -20.25 in a forest, looking at block 5 70 -3; in Relative with the default offsets
 * (100, 64, -200) that block is at -95 6 197.
 */
class OverlayAndCompatTest {
    @BeforeAll
    static void start() throws Exception {
        Game.start();
        Game.run("pos 10.5 70 -20.25", "target 5 70 -3", "biome minecraft:forest");
    }

    @Test
    void overlayShowsFakeLinesAndShiftsTargetsOnce() throws Exception {
        // " Desert" is expected to become minecraft:desert: trimmed, lower-cased and given the
        // minecraft namespace.
        Game.settings("mode=1", "fakeBiome= Desert");
        String frames = Game.run("f3", "f3");
        // Relative subtracts the offsets: 10.5-100=-89.5, 70-64=6, -20.25+200=179.75, so the block
        // is -90 6 179. Its chunk is -90>>4=-6, 0, 179>>4=11; within the region that is -6&31=26
        // and 11, in region -1, 0. The target gives 5-100=-95, 6, -3+200=197.
        assertTrue(frames.contains("[F3] XYZ: -89.500 / 6.00000 / 179.750\n"
                + "[F3] Block: -90 6 179\n"
                + "[F3] Chunk: -6 0 11 [26 11 in r.-1.0.mca]\n"
                + "[F3] Biome: minecraft:desert\n"
                + "[F3] Targeted Block: -95, 6, 197\n"
                + "[F3] Targeted Fluid: -95, 6, 197\n"), frames);
        // A split limit of -1 keeps trailing pieces, so pieces minus one counts the matches: one
        // per frame, meaning the target is shifted once, not to -195.
        assertEquals(2, frames.split("Targeted Block: -95, 6, 197", -1).length - 1, frames);
    }

    @Test
    void overlayInAbsoluteZeroAndVanilla() throws Exception {
        // Absolute shows the fake values as given, with Y at 64. Block -1 64 -1 lies in chunk -1 4
        // -1, at 31 31 of region -1 -1, and with no fake biome set the real forest shows.
        Game.settings("mode=2", "fakeX=-1", "fakeZ=-0.5");
        String frame = Game.run("f3");
        assertTrue(frame.contains("[F3] XYZ: -1.000 / 64.00000 / -0.500\n"), frame);
        assertTrue(frame.contains("[F3] Chunk: -1 4 -1 [31 31 in r.-1.-1.mca]\n"), frame);
        assertTrue(frame.contains("[F3] Biome: minecraft:forest\n"), frame);

        // In mode 3 the player reads 0 0 0, and the target is shown relative to the player's block
        // 10 70 -21: 5-10=-5, 0, -3+21=18.
        Game.settings("mode=3");
        frame = Game.run("f3");
        assertTrue(frame.contains("[F3] XYZ: 0.000 / 0.00000 / 0.000\n[F3] Block: 0 0 0\n"), frame);
        assertTrue(frame.contains("[F3] Targeted Block: -5, 0, 18\n"), frame);

        // F6 wraps mode 3 to 0, Vanilla, so the real values show.
        Game.run("key F6");
        frame = Game.run("f3");
        assertTrue(frame.contains("[F3] XYZ: 10.500 / 70.00000 / -20.250\n"), frame);
        assertTrue(frame.contains("[F3] Targeted Block: 5, 70, -3\n[F3] Targeted Fluid: 5, 70, -3\n"), frame);
    }

    @Test
    void seedFollowsTheFakePositionOnlyWithRotationsOn() throws Exception {
        // With rotations on, the seed at the real block must equal the seed of its Relative
        // position -95 6 197 with rotations off, and differ from that block's own plain seed.
        Game.settings("fakeBlockRotations=true");
        String seed = Game.run("seed 5 70 -3");
        Game.settings();
        assertEquals(seed, Game.run("seed -95 6 197"));
        assertNotEquals(seed, Game.run("seed 5 70 -3"));
    }

    @Test
    void coordinatesFollowTheModeAndStayRealWhenOff() throws Exception {
        // Relative mode: x gives 10.5-100=-89.5, and Y 70 minus fakeY 6 gives 64.
        Game.settings("fakeY=6");
        assertEquals(-89.5, FakeCoordinates.x(10.5));
        assertEquals(64.0, FakeCoordinates.position(new net.minecraft.world.phys.Vec3(0, 70, 0)).y);
        Game.settings("mode=2");
        // Absolute returns fakeX, here its default 100, whatever the real value.
        assertEquals(100.0, FakeCoordinates.x(10.5));
        Game.settings("mode=3");
        assertEquals(0.0, FakeCoordinates.z(-20.25));
        Game.settings("mode=0");
        assertEquals(10.5, FakeCoordinates.x(10.5));
        assertEquals("5, 70, -3", FakeCoordinates.worldBlockString("5, 70, -3"));
        assertEquals("real", FakeBiome.value("real"));
        // With active=false, real values come back even though a biome is set.
        Game.settings("active=false", "fakeBiome=desert");
        assertEquals(10.5, FakeCoordinates.x(10.5));
        assertEquals("real", FakeBiome.value("real"));
    }

    @Test
    void worldBlockCallsTranslateOnlyThreeIntegers() throws Exception {
        Game.settings();
        // Loose spacing such as "5,70, -3" still reads as three integers, and the result uses ", "
        // separators.
        assertEquals("-95, 6, 197", FakeCoordinates.worldBlockString("5,70, -3"));
        // Two numbers, or a part that is not an integer, leave the text as it is.
        assertEquals("5, 70", FakeCoordinates.worldBlockString("5, 70"));
        assertEquals("5, up, -3", FakeCoordinates.worldBlockString("5, up, -3"));

        Object[] args = {5, 70, -3, "tail"};
        // The shifted integers come back in a new array and the tail element is kept; the next
        // line checks that the input array is untouched.
        assertArrayEquals(new Object[] {-95, 6, 197, "tail"}, FakeCoordinates.worldBlockArguments(args));
        assertArrayEquals(new Object[] {5, 70, -3, "tail"}, args);
        Object[] text = {"5", 70, -3};
        // A string where an integer is expected leaves the call returning the same array object.
        assertSame(text, FakeCoordinates.worldBlockArguments(text));
    }

    @Test
    void fakeBiomeIsBlankBareOrNamespaced() throws Exception {
        Game.settings();
        // A blank biome setting gives back the real value.
        assertEquals("real", FakeBiome.value("real"));
        Game.settings("fakeBiome= Plains");
        assertEquals("minecraft:plains", FakeBiome.value("real"));
        // A value that already has a namespace is kept as it is.
        Game.settings("fakeBiome=mod:glade");
        assertEquals("mod:glade", FakeBiome.value("real"));
    }
}
