package telmebex.projectred.integration;

import net.minecraft.nbt.NBTTagCompound;

/**
 * Shape 0 turns the analog level on side 2 (signal / 17, rounded up) into that one bundled channel on
 * side 0; shape 1 turns the highest bundled channel on side 2 into that analog level on side 0.
 */
public class BusConverter extends GateLogic {

    private int shape;
    private int in;
    private int in0;
    private int out0;

    public BusConverter() {
        super(0);
    }

    /** Reads the live inputs; true when they changed. */
    private boolean sample(IGatePart gate) {
        int level = (gate.getRedstoneInput(2) + 16) / 17, mask = ((BundledGatePart) gate).getBundledInput(2);
        boolean changed = level != in || mask != in0;
        in = level;
        in0 = mask;
        return changed;
    }

    @Override
    public void setup(IGatePart gate) {
        scheduleTick(gate, 2);
    }

    @Override
    public void onChange(IGatePart gate) {
        if (sample(gate)) {
            gate.markSave();
            scheduleTick(gate, 2);
        }
    }

    @Override
    protected void scheduledTick(IGatePart gate) {
        // A due deadline publishes what the input is now, not what was stored with it.
        sample(gate);
        out0 = 1 << (shape == 0 ? in : 31 - Integer.numberOfLeadingZeros(in0 | 1));
        gate.onOutputChange();
    }

    @Override
    public int outputLevel(int r) {
        return r == 0 && shape == 1 ? (Integer.numberOfTrailingZeros(out0) & 15) * 17 : 0;
    }

    @Override
    public int bundledOutput(int r) {
        return r == 0 && shape == 0 ? out0 : 0;
    }

    public int bOut() {
        return out0;
    }

    @Override
    public void configure(IGatePart gate) {
        shape ^= 1;
        gate.markSave();
        scheduleTick(gate, 2);
    }

    @Override
    public void save(NBTTagCompound tag) {
        super.save(tag);
        tag.func_74774_a("shape", (byte) shape);
        tag.func_74774_a("in", (byte) in);
        tag.func_74777_a("in0", (short) in0);
        tag.func_74777_a("out0", (short) out0);
    }

    @Override
    public void load(NBTTagCompound tag) {
        super.load(tag);
        shape = tag.func_74771_c("shape");
        in = tag.func_74771_c("in");
        in0 = tag.func_74765_d("in0") & 0xFFFF;
        out0 = tag.func_74765_d("out0") & 0xFFFF;
    }
}
