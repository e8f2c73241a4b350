// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_19_R2.util.CraftChatMessage (Spigot 1.19.3): legacy text <-> components.
package org.bukkit.craftbukkit.v1_19_R2.util;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.chat.IChatMutableComponent;

public final class CraftChatMessage {

    private static final String COLORS = "0123456789abcdef", FORMATS = "lonmk"; // bold italic underlined strikethrough obfuscated

    private CraftChatMessage() {
    }

    // one component per line; colour and format codes become styled parts
    public static IChatBaseComponent[] fromString(String message) {
        String[] lines = message.split("\n", -1);
        IChatBaseComponent[] result = new IChatBaseComponent[lines.length];
        for (int i = 0; i < lines.length; i++) {
            result[i] = line(lines[i]);
        }
        return result;
    }

    public static IChatBaseComponent fromStringOrNull(String message) {
        return message == null || message.isEmpty() ? null : fromString(message)[0];
    }

    private static IChatBaseComponent line(String text) {
        if (text.indexOf('\u00A7') < 0) {
            return IChatBaseComponent.b(text);
        }
        IChatMutableComponent root = IChatBaseComponent.b("");
        String color = null;
        Boolean[] formats = new Boolean[5];
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != '\u00A7' || i + 1 >= text.length()) {
                buf.append(c);
                continue;
            }
            char code = Character.toLowerCase(text.charAt(++i));
            flush(root, buf, color, formats);
            if (COLORS.indexOf(code) >= 0) {
                color = IChatMutableComponent.COLOR_NAMES.get(COLORS.indexOf(code));
                formats = new Boolean[5];
            } else if (FORMATS.indexOf(code) >= 0) {
                formats[FORMATS.indexOf(code)] = true;
            } else if (code == 'r') {
                color = null;
                formats = new Boolean[5];
            } else if (code == 'x' && i + 12 < text.length()) {
                StringBuilder hex = new StringBuilder("#");
                for (int j = 0; j < 6; j++) {
                    hex.append(Character.toUpperCase(text.charAt(i + 2 + j * 2)));
                }
                color = hex.toString();
                formats = new Boolean[5];
                i += 12;
            }
        }
        flush(root, buf, color, formats);
        return root;
    }

    private static void flush(IChatMutableComponent root, StringBuilder buf, String color, Boolean[] formats) {
        if (buf.length() > 0) {
            IChatMutableComponent part = IChatBaseComponent.b(buf.toString()).setColor(color);
            for (int i = 0; i < 5; i++) {
                part.setFormat(i, formats[i]);
            }
            root.append(part);
            buf.setLength(0);
        }
    }

    // component -> legacy text with colour codes
    public static String fromComponent(IChatBaseComponent component) {
        if (component == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        append(out, component, null, new Boolean[5]);
        return out.toString();
    }

    private static void append(StringBuilder out, IChatBaseComponent c, String color, Boolean[] formats) {
        Boolean[] own = formats.clone();
        String text = c.getString();
        if (c instanceof IChatMutableComponent) {
            IChatMutableComponent m = (IChatMutableComponent) c;
            color = m.getColor() != null ? m.getColor() : color;
            for (int i = 0; i < 5; i++) {
                own[i] = m.getFormat(i) != null ? m.getFormat(i) : own[i];
            }
            text = m.getText();
        }
        if (!text.isEmpty()) {
            if (color != null) {
                int index = IChatMutableComponent.COLOR_NAMES.indexOf(color);
                if (index >= 0) {
                    out.append('\u00A7').append(COLORS.charAt(index));
                } else {
                    out.append("\u00A7x");
                    for (char h : color.substring(1).toLowerCase().toCharArray()) {
                        out.append('\u00A7').append(h);
                    }
                }
            }
            for (int i = 0; i < 5; i++) {
                if (Boolean.TRUE.equals(own[i])) {
                    out.append('\u00A7').append(FORMATS.charAt(i));
                }
            }
            out.append(text);
        }
        if (c instanceof IChatMutableComponent) {
            for (IChatBaseComponent sibling : c.c()) {
                append(out, sibling, color, own);
            }
        }
    }
}
