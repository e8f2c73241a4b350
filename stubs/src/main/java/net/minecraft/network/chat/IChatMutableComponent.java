// Stand-in for Minecraft 1.19.3's net.minecraft.network.chat.IChatMutableComponent (literal text, colour and siblings).
package net.minecraft.network.chat;

import java.util.*;

public class IChatMutableComponent implements IChatBaseComponent {

    private final String text;
    private final List<IChatBaseComponent> siblings = new ArrayList<>();
    private String color;

    IChatMutableComponent(String text) { this.text = text; }

    public String getText() { return text; }
    public String getColor() { return color; }
    @Override public List<IChatBaseComponent> c() { return siblings; }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(text);
        for (IChatBaseComponent sibling : siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    public IChatMutableComponent append(IChatBaseComponent sibling) {
        siblings.add(sibling);
        return this;
    }

    // a colour name or "#RRGGBB"
    public IChatMutableComponent setColor(String color) {
        // Colour names are not checked here; vanilla drops an unknown colour.
        this.color = color.startsWith("#") ? color.toUpperCase(Locale.ROOT) : color;
        return this;
    }
}
