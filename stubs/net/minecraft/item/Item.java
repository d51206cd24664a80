package net.minecraft.item;

/** Stand-in for the game's item (Minecraft 1.7.10). */
public class Item {}
