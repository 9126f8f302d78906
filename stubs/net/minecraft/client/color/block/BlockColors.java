// Stand-in for Minecraft's block colours: only its type is used.
package net.minecraft.client.color.block;

public class BlockColors {
}
