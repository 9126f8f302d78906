// Stand-in for Minecraft's input constants: only the key types that key mappings name.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {
    }

    public enum Type {
        KEYSYM
    }
}
