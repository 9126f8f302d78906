// Stand-in for Minecraft's widget base: bounds, a message, and how it is drawn.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    private final Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    /**
     * Each widget draws as a grey-edged black box, label left-aligned; Minecraft's buttons use
     * sprites and centre labels.
     */
    public void extractRenderState(GuiGraphicsExtractor graphics) {
        graphics.fill(x, y, x + width, y + height, 0xFFA0A0A0);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        String label = label();
        graphics.text(Minecraft.getInstance().font, label, x + 4, y + (height - 8) / 2, labelColor(), false);
    }

    protected String label() {
        return message.getString();
    }

    protected int labelColor() {
        return 0xFFFFFFFF;
    }
}
