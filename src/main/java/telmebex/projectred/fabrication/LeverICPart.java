package telmebex.projectred.fabrication;

import codechicken.lib.data.MCDataInput;

import telmebex.core.vec.Point;

import net.minecraft.nbt.NBTTagCompound;

/** A lever on the board: a click from the client toggles it, and while on it powers its neighbours. */
public class LeverICPart extends CircuitPart {

    private boolean on;

    public boolean on() {
        return on;
    }

    public void readClientPacket(MCDataInput packet) {
        on = !on;
        world.markSave();
        world.notifyNeighbors(new Point(x, y));
    }

    @Override
    public int signalTo(int dir) {
        return on ? 255 : 0;
    }

    @Override
    int id() {
        return 0;
    }

    @Override
    public void save(NBTTagCompound tag) {
        tag.func_74757_a("on", on);
    }

    @Override
    public void load(NBTTagCompound tag) {
        on = tag.func_74767_n("on");
    }
}
