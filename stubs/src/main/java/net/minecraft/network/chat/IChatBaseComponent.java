// Stand-in for Minecraft 1.19.3's net.minecraft.network.chat.IChatBaseComponent (chat component) and its ChatSerializer.
package net.minecraft.network.chat;

import com.google.gson.*;
import com.google.gson.stream.*;
import java.io.*;
import java.util.List;

public interface IChatBaseComponent {

    String getString();

    List<IChatBaseComponent> c();

    // literal text component
    static IChatMutableComponent b(String text) { return new IChatMutableComponent(text); }

    class ChatSerializer {

        private static final Gson GSON = new Gson();

        // JSON -> component (strict); throws JsonParseException on bad JSON or an unknown shape
        public static IChatMutableComponent b(String json) {
            JsonReader reader = new JsonReader(new StringReader(json));
            try {
                JsonElement element = GSON.getAdapter(JsonElement.class).read(reader);
                if (reader.peek() != JsonToken.END_DOCUMENT) {
                    throw new JsonParseException("Did not consume the entire document: " + json);
                }
                return element == null || element.isJsonNull() ? null : fromJson(element);
            } catch (IOException | IllegalStateException e) {
                throw new JsonParseException(e);
            }
        }

        // component -> JSON
        public static String a(IChatBaseComponent component) {
            return GSON.toJson(toJson(component));
        }

        // a string, an array (the first part holds the rest) or an object with "text", "extra", "color"
        private static IChatMutableComponent fromJson(JsonElement json) {
            if (json.isJsonPrimitive()) {
                return new IChatMutableComponent(json.getAsString());
            }
            if (json.isJsonArray() && json.getAsJsonArray().size() > 0) {
                IChatMutableComponent result = null;
                for (JsonElement e : json.getAsJsonArray()) {
                    result = result == null ? fromJson(e) : result.append(fromJson(e));
                }
                return result;
            }
            JsonObject obj = json.isJsonObject() ? json.getAsJsonObject() : null;
            // Objects need a "text" string here; Minecraft's serializer also reads "translate",
            // "score", "selector", "keybind" and "nbt" components, which throw JsonParseException
            // in this stub.
            if (obj == null || !obj.has("text") || !obj.get("text").isJsonPrimitive()) {
                throw new JsonParseException("Don't know how to turn " + json + " into a Component");
            }
            IChatMutableComponent result = new IChatMutableComponent(obj.get("text").getAsString());
            if (obj.has("extra")) {
                if (!obj.get("extra").isJsonArray() || obj.getAsJsonArray("extra").size() == 0) {
                    throw new JsonParseException("Unexpected empty array of components");
                }
                for (JsonElement e : obj.getAsJsonArray("extra")) result.append(fromJson(e));
            }
            // Of the style keys only "color" is read; bold, italic and the other style flags are
            // dropped, where Minecraft keeps them.
            if (obj.has("color")) result.setColor(obj.get("color").getAsString());
            return result;
        }

        private static JsonObject toJson(IChatBaseComponent component) {
            JsonObject obj = new JsonObject();
            IChatMutableComponent c = (IChatMutableComponent) component;
            // Only colour, siblings and text are written, so other style data never reaches the
            // JSON.
            if (c.getColor() != null) obj.addProperty("color", c.getColor());
            if (!c.c().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (IChatBaseComponent sibling : c.c()) extra.add(toJson(sibling));
                obj.add("extra", extra);
            }
            obj.addProperty("text", c.getText());
            return obj;
        }
    }
}
