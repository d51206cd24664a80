package codechicken.multipart;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/** Stand-in for the multipart library's part: one part in a block, told of neighbour changes and ticks. */
public abstract class TMultiPart {

    TileMultipart tile;

    public TileMultipart tile() { return tile; }

    public World world() { return tile.field_145850_b; }

    public int x() { return tile.field_145851_c; }

    public int y() { return tile.field_145848_d; }

    public int z() { return tile.field_145849_e; }

    /** The name the part is registered under. */
    public abstract String getType();

    public void save(NBTTagCompound tag) {}

    public void load(NBTTagCompound tag) {}

    /** Called once the part is in its block. */
    public void onAdded() {}

    /** Called when a neighbouring block changes. */
    public void onNeighborChanged() {}

    /** Called once a tick. */
    public void update() {}
}
