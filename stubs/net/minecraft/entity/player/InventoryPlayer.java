package net.minecraft.entity.player;

import net.minecraft.item.ItemStack;

/** Stand-in for the game's player inventory (Minecraft 1.7.10). */
public class InventoryPlayer {

    public ItemStack[] field_70462_a = new ItemStack[36];
    public int field_70461_c;
}
