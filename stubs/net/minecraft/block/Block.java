package net.minecraft.block;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/** Stand-in for the game's block (Minecraft 1.7.10) with Forge's tile entity hook. */
public class Block {

    /** Forge: the tile entity that a block placed with this metadata gets, or none. */
    public TileEntity createTileEntity(World world, int metadata) { return null; }

    /** onBlockActivated: a right click; true when handled. */
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX,
        float hitY, float hitZ) {
        return false;
    }

    /** onNeighborBlockChange */
    public void func_149695_a(World world, int x, int y, int z, Block neighbor) {}

    /** isProvidingWeakPower */
    public int func_149709_b(World world, int x, int y, int z, int side) { return 0; }
}
