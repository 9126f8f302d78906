// Stand-in for Minecraft's text component: a literal, or a translation key shown with the text
// that the loaded language files give for it.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

public final class Component {
    /** Minecraft's own entries; the host adds each mod's language file. */
    public static final Map<String, String> LANGUAGE = new HashMap<>(Map.of("gui.done", "Done"));
    private final String text;
    private final boolean translatable;

    private Component(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public static Component literal(String text) {
        return new Component(text, false);
    }

    public static Component translatable(String key) {
        return new Component(key, true);
    }

    public String getString() {
        return translatable ? LANGUAGE.getOrDefault(text, text) : text;
    }
}
