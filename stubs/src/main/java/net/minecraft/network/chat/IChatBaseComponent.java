// Stand-in for Minecraft 1.19.3's net.minecraft.network.chat.IChatBaseComponent (chat component) and its ChatSerializer.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;

public interface IChatBaseComponent {

    String getString();

    List<IChatBaseComponent> c();

    // literal text component
    static IChatMutableComponent b(String text) {
        return new IChatMutableComponent(text);
    }

    class ChatSerializer {

        private static final Gson GSON = new Gson();
        private static final String[] FORMATS = {"bold", "italic", "underlined", "strikethrough", "obfuscated"};

        // JSON -> component; throws JsonParseException on bad JSON or an unknown shape
        public static IChatMutableComponent b(String json) {
            JsonReader reader = new JsonReader(new StringReader(json));
            reader.setLenient(false);
            JsonElement element;
            try {
                element = GSON.getAdapter(JsonElement.class).read(reader);
                if (reader.peek() != JsonToken.END_DOCUMENT) {
                    throw new JsonParseException("Did not consume the entire document: " + json);
                }
            } catch (IOException | IllegalStateException e) {
                throw new JsonParseException(e);
            }
            return element == null || element.isJsonNull() ? null : fromJson(element);
        }

        // component -> JSON
        public static String a(IChatBaseComponent component) {
            return GSON.toJson(toJson(component));
        }

        private static IChatMutableComponent fromJson(JsonElement json) {
            if (json.isJsonPrimitive()) {
                return new IChatMutableComponent(json.getAsString());
            }
            if (json.isJsonArray()) {
                IChatMutableComponent result = null;
                for (JsonElement e : json.getAsJsonArray()) {
                    IChatMutableComponent part = fromJson(e);
                    if (result == null) {
                        result = part;
                    } else {
                        result.append(part);
                    }
                }
                if (result == null) {
                    throw new JsonParseException("Unexpected empty array of components");
                }
                return result;
            }
            if (!json.isJsonObject()) {
                throw new JsonParseException("Don't know how to turn " + json + " into a Component");
            }
            JsonObject obj = json.getAsJsonObject();
            if (!obj.has("text") || !obj.get("text").isJsonPrimitive()) {
                throw new JsonParseException("Don't know how to turn " + json + " into a Component");
            }
            IChatMutableComponent result = new IChatMutableComponent(obj.get("text").getAsString());
            if (obj.has("extra")) {
                if (!obj.get("extra").isJsonArray() || obj.getAsJsonArray("extra").size() == 0) {
                    throw new JsonParseException("Unexpected empty array of components");
                }
                for (JsonElement e : obj.getAsJsonArray("extra")) {
                    result.append(fromJson(e));
                }
            }
            if (obj.has("color") && obj.get("color").isJsonPrimitive()) {
                result.setColor(IChatMutableComponent.parseColor(obj.get("color").getAsString()));
            }
            for (int i = 0; i < FORMATS.length; i++) {
                if (obj.has(FORMATS[i]) && obj.get(FORMATS[i]).isJsonPrimitive()) {
                    result.setFormat(i, obj.get(FORMATS[i]).getAsBoolean());
                }
            }
            return result;
        }

        private static JsonObject toJson(IChatBaseComponent component) {
            JsonObject obj = new JsonObject();
            if (component instanceof IChatMutableComponent) {
                IChatMutableComponent c = (IChatMutableComponent) component;
                for (int i = 0; i < FORMATS.length; i++) {
                    if (c.getFormat(i) != null) {
                        obj.addProperty(FORMATS[i], c.getFormat(i));
                    }
                }
                if (c.getColor() != null) {
                    obj.addProperty("color", c.getColor());
                }
            }
            if (!component.c().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (IChatBaseComponent sibling : component.c()) {
                    extra.add(toJson(sibling));
                }
                obj.add("extra", extra);
            }
            obj.addProperty("text", component instanceof IChatMutableComponent ? ((IChatMutableComponent) component).getText() : component.getString());
            return obj;
        }
    }
}
