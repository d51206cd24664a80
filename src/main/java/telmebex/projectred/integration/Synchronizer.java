package telmebex.projectred.integration;

import net.minecraft.nbt.NBTTagCompound;

/**
 * Rising edges on side 1 (right) and side 3 (left) are latched; once both are, a two-tick pulse goes
 * out on side 0. A high side 2 clears the latches, never an armed pulse.
 */
public class Synchronizer extends GateLogic {

    private boolean right;
    private boolean left;
    private boolean pulsing;

    public Synchronizer() {
        super(0b1110);
    }

    @Override
    protected void inputChanged(IGatePart gate, int old, int in) {
        int rise = in & ~old;
        if ((in & 4) != 0) {
            right = left = false;
        } else {
            right |= (rise & 2) != 0;
            left |= (rise & 8) != 0;
        }
        if (right && left) scheduleTick(gate, 2);
    }

    @Override
    protected void scheduledTick(IGatePart gate) {
        // The latches and the next deadline are written before the output notice, which may call
        // straight back into this gate.
        if (pulsing) {
            pulsing = false;
            if (right && left) scheduleTick(gate, 2);
            setOutput(gate, 0);
        } else if (right && left) {
            pulsing = true;
            right = left = false;
            scheduleTick(gate, 2);
            setOutput(gate, 1);
        }
    }

    public boolean pulsing() {
        return pulsing;
    }

    public boolean right() {
        return right;
    }

    public boolean left() {
        return left;
    }

    @Override
    public void save(NBTTagCompound tag) {
        super.save(tag);
        tag.func_74757_a("right", right);
        tag.func_74757_a("left", left);
        tag.func_74757_a("pulsing", pulsing);
    }

    @Override
    public void load(NBTTagCompound tag) {
        super.load(tag);
        right = tag.func_74767_n("right");
        left = tag.func_74767_n("left");
        pulsing = tag.func_74767_n("pulsing");
    }
}
