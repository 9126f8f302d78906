/*
 * Common-side entry point; it performs no initialization of its own.
 */
package com.torvirel.coordfaker;

import net.fabricmc.api.ModInitializer;

public final class Coordfaker implements ModInitializer {
    @Override
    public void onInitialize() {
    }
}
