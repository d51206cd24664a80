package net.minecraft.item;

import net.minecraft.nbt.NBTTagCompound;

/** Stand-in for the game's item stack (Minecraft 1.7.10). */
public class ItemStack {

    public int field_77994_a = 1;
    public NBTTagCompound field_77990_d;
    private final Item item;

    public ItemStack(Item item) { this.item = item; }

    /** getItem */
    public Item func_77973_b() { return item; }
}
