// Stand-in for Minecraft's local player: chat messages go to standard output.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public class LocalPlayer extends Entity {
    public void sendSystemMessage(Component message) {
        System.out.println("[Chat] " + message.getString());
    }
}
