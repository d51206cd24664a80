/*
 * On each neighbour change, records the bundled mask from side 2. A rising edge on side 1
 * schedules a tick two ticks later. That tick outputs one of the set channels, picked uniformly,
 * as a one-bit mask on side 0. With no channel set, the tick outputs nothing.
 */
package telmebex.projectred.integration;

import java.util.Random;

import net.minecraft.nbt.NBTTagCompound;

/**
 * A rising edge on side 1 schedules a draw: one channel, picked at random among those on in the
 * bundled input of side 2, goes out bundled on side 0.
 */
public class BusRandomizer extends GateLogic {

    private final Random rand = new Random();
    private int in;
    private int out;

    public BusRandomizer() {
        // Only side 1 is read into the state's input nibble.
        super(0b0010);
    }

    @Override
    public void onChange(IGatePart gate) {
        int mask = ((BundledGatePart) gate).getBundledInput(2);
        if (mask != in) {
            in = mask;
            gate.markSave();
        }
        super.onChange(gate);
    }

    @Override
    protected void inputChanged(IGatePart gate, int old, int inputs) {
        if ((inputs & ~old & 2) != 0) scheduleTick(gate, 2);
    }

    @Override
    protected void scheduledTick(IGatePart gate) {
        out = 0;
        if (in != 0) {
            // n counts down over the set bits while mask &= mask - 1 drops the lowest set bit each
            // pass. For in = 0b1010 and n = 1, the first pass skips bit 1 and the second outputs
            // 0b1000.
            int n = rand.nextInt(Integer.bitCount(in));
            for (int mask = in; out == 0; mask &= mask - 1)
                if (n-- == 0) out = Integer.lowestOneBit(mask);
        }
        gate.onOutputChange();
    }

    @Override
    public int bundledOutput(int r) {
        return r == 0 ? out : 0;
    }

    public Random rand() {
        return rand;
    }

    @Override
    public void save(NBTTagCompound tag) {
        super.save(tag);
        tag.func_74777_a("in", (short) in);
        tag.func_74777_a("out", (short) out);
    }

    @Override
    public void load(NBTTagCompound tag) {
        super.load(tag);
        in = tag.func_74765_d("in") & 0xFFFF;
        out = tag.func_74765_d("out") & 0xFFFF;
    }
}
