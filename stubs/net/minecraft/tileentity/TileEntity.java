package net.minecraft.tileentity;

import net.minecraft.world.World;

/** Stand-in for the game's tile entity (Minecraft 1.7.10). */
public class TileEntity {

    public World field_145850_b;
    public int field_145851_c;
    public int field_145848_d;
    public int field_145849_e;

    /** markDirty: flags the chunk that holds this tile entity for saving. */
    public void func_70296_d() {
        field_145850_b.func_72938_d(field_145851_c, field_145849_e).field_76643_l = true;
    }

    /** updateEntity: called once a tick. */
    public void func_145845_h() {}
}
