/*
 * Counts rising edges on sides 1 and 3 into value, clamped to 0..max. A scheduled tick two ticks
 * after any change publishes the outputs. The setters clamp their input, request a save and
 * schedule the same refresh.
 */
package telmebex.projectred.integration;

import net.minecraft.nbt.NBTTagCompound;

/**
 * Counts rising edges: side 1 adds inc, side 3 takes dec, within 0..max. Side 0 is high while the
 * count is max, side 2 while it is 0.
 */
public class Counter extends GateLogic {

    private int value;
    private int max = 10;
    private int inc = 1;
    private int dec = 1;

    public Counter() {
        // 0b1010 reads sides 1 and 3.
        super(0b1010);
    }

    @Override
    public void setup(IGatePart gate) {
        super.setup(gate);
        // This schedules the tick even when no input changed, so the first outputs are published.
        scheduleTick(gate, 2);
    }

    @Override
    protected void inputChanged(IGatePart gate, int old, int in) {
        int rise = in & ~old, count = value;
        if ((rise & 2) != 0) count = Math.min(max, count + inc);
        // Both edges in one change apply inc and then dec. With value 10, max 10 and both steps 1,
        // the count goes 10, then 9.
        if ((rise & 8) != 0) count = Math.max(0, count - dec);
        if (count != value) {
            value = count;
            scheduleTick(gate, 2);
        }
    }

    @Override
    protected void scheduledTick(IGatePart gate) {
        // Bit 0 (side 0) is set when the counter is full and bit 2 (side 2) when it is empty.
        // Neighbours are told only when the nibble differs.
        setOutput(gate, (value == max ? 1 : 0) | (value == 0 ? 4 : 0));
    }

    public int getCounterValue() {
        return value;
    }

    public void setCounterMax(IGatePart gate, int max) {
        // A max below 1 becomes 1, and value is pulled down into the new range.
        this.max = Math.max(1, max);
        value = Math.min(value, this.max);
        changed(gate);
    }

    public void setCounterIncr(IGatePart gate, int inc) {
        this.inc = inc;
        changed(gate);
    }

    public void setCounterDecr(IGatePart gate, int dec) {
        this.dec = dec;
        changed(gate);
    }

    public void setCounterValue(IGatePart gate, int value) {
        this.value = Math.max(0, Math.min(max, value));
        changed(gate);
    }

    private void changed(IGatePart gate) {
        gate.markSave();
        scheduleTick(gate, 2);
    }

    @Override
    public void save(NBTTagCompound tag) {
        super.save(tag);
        tag.func_74768_a("val", value);
        tag.func_74768_a("max", max);
        tag.func_74768_a("inc", inc);
        tag.func_74768_a("dec", dec);
    }

    @Override
    public void load(NBTTagCompound tag) {
        super.load(tag);
        value = tag.func_74762_e("val");
        max = tag.func_74762_e("max");
        inc = tag.func_74762_e("inc");
        dec = tag.func_74762_e("dec");
    }
}
