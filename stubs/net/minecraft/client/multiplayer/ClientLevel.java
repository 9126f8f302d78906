// Stand-in for Minecraft's client level: holds the real biome where the player stands.
package net.minecraft.client.multiplayer;

public class ClientLevel {
    public String biome = "minecraft:plains";
}
