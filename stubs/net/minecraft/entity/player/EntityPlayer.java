package net.minecraft.entity.player;

/** Stand-in for the game's player (Minecraft 1.7.10). */
public class EntityPlayer {

    public InventoryPlayer field_71071_by = new InventoryPlayer();
    private boolean sneaking;

    /** setSneaking */
    public void func_70095_a(boolean sneaking) { this.sneaking = sneaking; }

    /** isSneaking */
    public boolean func_70093_af() { return sneaking; }
}
