// Stand-in for Minecraft's options: only its type is used.
package net.minecraft.client;

public class Options {
}
