// Stand-in for Minecraft 1.17/1.18's net.minecraft.network.chat.ChatMessageType (a = chat, b = system, c = game info).
package net.minecraft.network.chat;

public enum ChatMessageType {
    a, b, c
}
