package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.chunk.Chunk;

/**
 * Stand-in for the game's world (Minecraft 1.7.10): time, chunks with their modified flag, blocks with
 * metadata, tile entities, neighbour notices and vanilla power, no more. The game-test host ticks it.
 */
public class World {

    /** Block offsets by the game's side numbers: 0 y-1, 1 y+1, 2 z-1, 3 z+1, 4 x-1, 5 x+1. */
    private static final int[][] OFFSETS = { { 0, -1, 0 }, { 0, 1, 0 }, { 0, 0, -1 }, { 0, 0, 1 }, { -1, 0, 0 }, { 1, 0, 0 } };

    private long time;
    private final Map<Long, Chunk> chunks = new HashMap<>();
    private final Map<Long, Block> blocks = new HashMap<>();
    private final Map<Long, Integer> metadata = new HashMap<>();
    private final Map<Long, TileEntity> tiles = new LinkedHashMap<>();

    private static long key(int x, int y, int z) {
        return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | y & 0xFFF;
    }

    /** getTotalWorldTime */
    public long func_82737_E() { return time; }

    /** getChunkFromBlockCoords */
    public Chunk func_72938_d(int x, int z) {
        return chunks.computeIfAbsent(key(x >> 4, 0, z >> 4), k -> new Chunk());
    }

    /** getBlock */
    public Block func_147439_a(int x, int y, int z) { return blocks.get(key(x, y, z)); }

    /** getBlockMetadata */
    public int func_72805_g(int x, int y, int z) { return metadata.getOrDefault(key(x, y, z), 0); }

    /** getTileEntity */
    public TileEntity func_147438_o(int x, int y, int z) { return tiles.get(key(x, y, z)); }

    /** setBlock: replaces the block and its tile entity; flag 1 notifies the neighbours. */
    public boolean func_147465_d(int x, int y, int z, Block block, int meta, int flags) {
        long k = key(x, y, z);
        blocks.put(k, block);
        metadata.put(k, meta);
        tiles.remove(k);
        TileEntity tile = block == null ? null : block.createTileEntity(this, meta);
        if (tile != null) {
            tile.field_145850_b = this;
            tile.field_145851_c = x;
            tile.field_145848_d = y;
            tile.field_145849_e = z;
            tiles.put(k, tile);
        }
        if ((flags & 1) != 0) func_147459_d(x, y, z, block);
        return true;
    }

    /** notifyBlocksOfNeighborChange: tells the block on each of the six sides. */
    public void func_147459_d(int x, int y, int z, Block source) {
        for (int[] o : OFFSETS) {
            Block block = func_147439_a(x + o[0], y + o[1], z + o[2]);
            if (block != null) block.func_149695_a(this, x + o[0], y + o[1], z + o[2], source);
        }
    }

    /** getIndirectPowerLevelTo: the vanilla power that the block at x, y, z gives toward side. */
    public int func_72878_l(int x, int y, int z, int side) {
        Block block = func_147439_a(x, y, z);
        return block == null ? 0 : block.func_149709_b(this, x, y, z, side);
    }

    /** One server tick, as the host runs it: time first, then every tile entity. */
    public void tick() {
        time++;
        for (TileEntity tile : new ArrayList<>(tiles.values())) tile.func_145845_h();
    }
}
