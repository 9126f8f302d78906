/*
 * Returns the configured fake biome id in place of the real value while faking is on, lowercased
 * and given the minecraft namespace when it has none.
 */
package com.torvirel.coordfaker.client.compat;

import com.torvirel.coordfaker.CoordState;

public final class FakeBiome {
    private FakeBiome() {
    }

    public static Object value(Object realValue) {
        if (!CoordState.active || CoordState.currentMode == 0) return realValue;
        String configured = CoordState.fakeBiome == null ? "" : CoordState.fakeBiome.trim().toLowerCase();

        // A null or blank setting keeps the real value even while faking is on.
        if (configured.isEmpty()) return realValue;
        return configured.contains(":") ? configured : "minecraft:" + configured;
    }
}
