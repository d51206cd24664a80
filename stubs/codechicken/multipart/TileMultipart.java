package codechicken.multipart;

import java.util.ArrayList;
import java.util.List;

import codechicken.lib.vec.BlockCoord;

import net.minecraft.block.Block;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/** Stand-in for the multipart library's tile: the parts in one block, their notices and ticks. */
public class TileMultipart extends TileEntity {

    private static final Block BLOCK = new Block() {

        @Override
        public TileEntity createTileEntity(World world, int metadata) {
            return new TileMultipart();
        }

        @Override
        public void func_149695_a(World world, int x, int y, int z, Block neighbor) {
            for (TMultiPart part : new ArrayList<>(((TileMultipart) world.func_147438_o(x, y, z)).parts))
                part.onNeighborChanged();
        }
    };

    private final List<TMultiPart> parts = new ArrayList<>();

    public List<TMultiPart> jPartList() { return parts; }

    /** Puts the part in the block, making the block a multipart block first, then notifies the neighbours. */
    public static TileMultipart addPart(World world, BlockCoord pos, TMultiPart part) {
        if (!(world.func_147438_o(pos.x, pos.y, pos.z) instanceof TileMultipart))
            world.func_147465_d(pos.x, pos.y, pos.z, BLOCK, 0, 0);
        TileMultipart tile = (TileMultipart) world.func_147438_o(pos.x, pos.y, pos.z);
        tile.parts.add(part);
        part.tile = tile;
        part.onAdded();
        world.func_147459_d(pos.x, pos.y, pos.z, BLOCK);
        return tile;
    }

    @Override
    public void func_145845_h() {
        for (TMultiPart part : new ArrayList<>(parts)) part.update();
    }
}
