// Stand-in for Minecraft 1.19.3's net.minecraft.network.chat.IChatMutableComponent (literal text, style and siblings).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class IChatMutableComponent implements IChatBaseComponent {

    public static final List<String> COLOR_NAMES = Arrays.asList("black", "dark_blue", "dark_green", "dark_aqua", "dark_red",
            "dark_purple", "gold", "gray", "dark_gray", "blue", "green", "aqua", "red", "light_purple", "yellow", "white");

    private final String text;
    private final List<IChatBaseComponent> siblings = new ArrayList<>();
    private String color;
    private final Boolean[] formats = new Boolean[5];

    IChatMutableComponent(String text) {
        this.text = text;
    }

    // named colour, "#RRGGBB", or null when not a colour
    static String parseColor(String s) {
        if (s.startsWith("#")) {
            try {
                return String.format("#%06X", Integer.parseInt(s.substring(1), 16) & 0xFFFFFF);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        String name = s.toLowerCase(Locale.ROOT);
        return COLOR_NAMES.contains(name) ? name : null;
    }

    public String getText() {
        return text;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(text);
        for (IChatBaseComponent sibling : siblings) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    @Override
    public List<IChatBaseComponent> c() {
        return siblings;
    }

    public IChatMutableComponent append(IChatBaseComponent sibling) {
        siblings.add(sibling);
        return this;
    }

    public String getColor() {
        return color;
    }

    public IChatMutableComponent setColor(String color) {
        this.color = color;
        return this;
    }

    // 0 bold, 1 italic, 2 underlined, 3 strikethrough, 4 obfuscated; null = inherited
    public Boolean getFormat(int index) {
        return formats[index];
    }

    public IChatMutableComponent setFormat(int index, Boolean value) {
        formats[index] = value;
        return this;
    }
}
