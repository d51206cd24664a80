package net.minecraft.world.chunk;

/** Stand-in for the game's chunk (Minecraft 1.7.10): only its modified flag. */
public class Chunk {

    /** isModified: set when something in the chunk asks to be saved. */
    public boolean field_76643_l;
}
