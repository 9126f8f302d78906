// Stand-in for Minecraft's camera: only its type is used.
package net.minecraft.client;

public class Camera {
}
