/*
 * Maps real positions into a fake coordinate space chosen by CoordState's mode and configured fake
 * values. Player coordinates are transformed per axis, either as doubles or as a block. World
 * block coordinates are instead shifted by the whole-block difference between the camera entity's
 * real and fake positions, so blocks keep their placement relative to the camera. Everything
 * passes through unchanged when faking is inactive or the mode is 0.
 */
package com.torvirel.coordfaker.client.compat;

import com.torvirel.coordfaker.CoordState;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public final class FakeCoordinates {
    private FakeCoordinates() {
    }

    public static boolean enabled() {
        return CoordState.active && CoordState.currentMode != 0;
    }

    public static double x(double real) {
        return transform(real, CoordState.fakeX);
    }

    public static double y(double real) {
        return transform(real, CoordState.fakeY);
    }

    public static double z(double real) {
        return transform(real, CoordState.fakeZ);
    }

    /**
     * Mode 1 subtracts the configured value (real 100.5 with configured 1000 gives -899.5), mode 2
     * shows the configured value itself, mode 3 shows 0, and any other mode keeps the real value.
     */
    private static double transform(double real, double configured) {
        if (!enabled()) return real;

        return switch (CoordState.currentMode) {
            case 1 -> real - configured;
            case 2 -> configured;
            case 3 -> 0.0D;
            default -> real;
        };
    }

    public static Vec3 position(Vec3 real) {
        return enabled() ? new Vec3(x(real.x), y(real.y), z(real.z)) : real;
    }

    public static BlockPos playerBlockPosition(Entity entity) {
        if (!enabled()) return entity.blockPosition();
        // BlockPos.containing floors each fake coordinate, so a fake x of -899.5 lands in block
        // -900.
        return BlockPos.containing(x(entity.getX()), y(entity.getY()), z(entity.getZ()));
    }

    /**
     * Converts a world-space block position into the fake client coordinate space.
     */
    public static BlockPos worldBlockPosition(BlockPos real) {
        // Without a camera entity there is no reference for the offset, so the real position is
        // kept.
        Entity reference = Minecraft.getInstance().getCameraEntity();

        if (!enabled() || reference == null) return real;
        return real.offset(-blockOffsetX(reference), -blockOffsetY(reference), -blockOffsetZ(reference));
    }

    public static int worldBlockX(int real) {
        Entity reference = Minecraft.getInstance().getCameraEntity();

        return enabled() && reference != null ? real - blockOffsetX(reference) : real;
    }

    public static int worldBlockY(int real) {
        Entity reference = Minecraft.getInstance().getCameraEntity();
        return enabled() && reference != null ? real - blockOffsetY(reference) : real;
    }

    public static int worldBlockZ(int real) {
        Entity reference = Minecraft.getInstance().getCameraEntity();
        return enabled() && reference != null ? real - blockOffsetZ(reference) : real;
    }

    /**
     * The offset is floor(real) minus floor(fake) for the camera entity: camera x 100.5 in mode 1
     * with configured 1000 gives 100 - (-900) = 1000, so world block 105 maps to -895.
     */
    private static int blockOffsetX(Entity reference) {
        return floor(reference.getX()) - floor(x(reference.getX()));
    }

    private static int blockOffsetY(Entity reference) {
        return floor(reference.getY()) - floor(y(reference.getY()));
    }

    private static int blockOffsetZ(Entity reference) {
        return floor(reference.getZ()) - floor(z(reference.getZ()));
    }

    private static int floor(double value) {
        return (int) Math.floor(value);
    }

    /**
     * Applies only when the first three arguments are Numbers; they are truncated with intValue
     * and written into a copy, leaving the caller's array as it was.
     */
    public static Object[] worldBlockArguments(Object[] args) {
        if (!enabled() || args.length < 3
            || !(args[0] instanceof Number x) || !(args[1] instanceof Number y) || !(args[2] instanceof Number z)) {
            return args;
        }
        Object[] translated = args.clone();
        translated[0] = worldBlockX(x.intValue());
        translated[1] = worldBlockY(y.intValue());
        translated[2] = worldBlockZ(z.intValue());

        return translated;
    }

    public static String worldBlockString(String value) {
        if (!enabled()) return value;
        // Accepts exactly three integers separated by commas with optional spaces after them; any
        // other shape or a non-integer part returns the input, and the output is rejoined with ",
        // ".
        String[] parts = value.split(",\\s*");
        if (parts.length != 3) return value;
        try {
            return worldBlockX(Integer.parseInt(parts[0])) + ", "
                + worldBlockY(Integer.parseInt(parts[1])) + ", "
                + worldBlockZ(Integer.parseInt(parts[2]));
        } catch (NumberFormatException ignored) {
            return value;
        }
    }
}
