// Stand-in for Minecraft's edit box: a text value cut to its maximum length, and a hint shown
// while it is empty.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    public String getValue() {
        return value;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setValue(value);
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    @Override
    protected String label() {
        return value.isEmpty() && hint != null ? hint.getString() : value;
    }

    @Override
    protected int labelColor() {
        return value.isEmpty() ? 0xFF808080 : 0xFFE0E0E0;
    }
}
