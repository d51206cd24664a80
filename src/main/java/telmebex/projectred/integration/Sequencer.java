/*
 * Lights exactly one of the four sides at a time, chosen from the gate's world time, so each side
 * stays on for pmax ticks in turn. pmax is written with the gate's data, so a reload keeps the
 * same period.
 */
package telmebex.projectred.integration;

import net.minecraft.nbt.NBTTagCompound;

/** Powers one side at a time, moving on to the next side every interval. */
public class Sequencer extends GateLogic implements ITimerGuiLogic {

    private int pmax = 20;

    public Sequencer() {
        super(0);
    }

    @Override
    protected void onTick(IGatePart gate) {
        // With pmax 20, time 45 gives 45 / 20 = 2 and 2 % 4 = 2, so the output is 1 << 2 = 4. That
        // lights side 2, and time 80 wraps round to side 0.
        setOutput(gate, 1 << (int) (gate.time() / pmax % 4));
    }

    @Override
    public int getTimerMax() {
        return pmax;
    }

    @Override
    public void setTimerMax(IGatePart gate, int ticks) {
        pmax = ticks;
        gate.markSave();
    }

    @Override
    public void save(NBTTagCompound tag) {
        super.save(tag);
        tag.func_74768_a("pmax", pmax);
    }

    @Override
    public void load(NBTTagCompound tag) {
        super.load(tag);
        pmax = tag.func_74762_e("pmax");
    }
}
