/*
 * Gives each workbench block a new TileICWorkbench, and on activation hands the player to the tile
 * at the clicked position.
 */
package telmebex.projectred.fabrication;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/** The IC workbench block; a right click goes to its tile. */
public class BlockICWorkbench extends Block {

    @Override
    public TileEntity createTileEntity(World world, int metadata) {
        return new TileICWorkbench();
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX,
        float hitY, float hitZ) {
        TileEntity tile = world.func_147438_o(x, y, z);
        // Returns false, leaving the click unhandled, when the tile there is not a workbench or
        // the workbench refuses the click.
        return tile instanceof TileICWorkbench && ((TileICWorkbench) tile).onActivated(player);
    }
}
