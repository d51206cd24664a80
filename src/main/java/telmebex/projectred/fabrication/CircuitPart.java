package telmebex.projectred.fabrication;

import telmebex.core.vec.Point;

import net.minecraft.nbt.NBTTagCompound;

/** A part in one cell of an integrated circuit. */
public abstract class CircuitPart {

    IntegratedCircuit world;
    int x;
    int y;

    public IntegratedCircuit world() {
        return world;
    }

    public int x() {
        return x;
    }

    public int y() {
        return y;
    }

    /** The part's index in the circuit's part list, saved with it. */
    abstract int id();

    public void save(NBTTagCompound tag) {}

    public void load(NBTTagCompound tag) {}

    /** Called once the part is on the board. */
    public void onAdded() {}

    /** Called when a part beside it changes. */
    public void onNeighborChanged() {}

    /** Called once a tick. */
    public void update() {}

    /** The signal, 0..255, that this part gives toward a direction. */
    public int signalTo(int dir) {
        return 0;
    }

    /** The signal that the part beside it in a direction gives it, a wire's less loss. */
    int signalFrom(int dir, int loss) {
        CircuitPart part = world.parts().get(new Point(x, y).offset(dir));
        return part == null ? 0 : part.signalTo((dir + 2) % 4) - (part instanceof AlloyWireICPart ? loss : 0);
    }
}
