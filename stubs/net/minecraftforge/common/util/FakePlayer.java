package net.minecraftforge.common.util;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

/** Stand-in for Forge's fake player: a named player that code drives in a world. */
public class FakePlayer extends EntityPlayer {

    public FakePlayer(World world, String name) {}
}
