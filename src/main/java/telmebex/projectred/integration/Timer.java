package telmebex.projectred.integration;

import net.minecraft.nbt.NBTTagCompound;

/**
 * Counts pmax ticks while no input is high, then pulses side 0 for two ticks and counts again, so
 * pulse starts are pmax + 2 ticks apart. An input holds it; the count starts when the inputs fall.
 */
public class Timer extends GateLogic implements ITimerGuiLogic {

    private final boolean repeat;
    private int pmax = 38;
    private long pelapsed = -1;

    public Timer() {
        this(0b1110, true);
    }

    protected Timer(int inputMask, boolean repeat) {
        super(inputMask);
        this.repeat = repeat;
    }

    @Override
    public void setup(IGatePart gate) {
        super.setup(gate);
        if (repeat && state == 0 && pelapsed < 0) pelapsed = 0;
    }

    @Override
    protected void inputChanged(IGatePart gate, int old, int in) {
        pelapsed = in == 0 ? 0 : -1;
    }

    @Override
    protected void onTick(IGatePart gate) {
        if (pelapsed >= 0 && ++pelapsed >= pmax) {
            pelapsed = -1;
            scheduleTick(gate, 2);
            setOutput(gate, 1);
        }
    }

    @Override
    protected void scheduledTick(IGatePart gate) {
        if (repeat && (state & 0xF) == 0) pelapsed = 0;
        setOutput(gate, 0);
    }

    @Override
    public int getTimerMax() {
        return pmax + 2;
    }

    @Override
    public void setTimerMax(IGatePart gate, int ticks) {
        pmax = ticks - 2;
        gate.markSave();
    }

    @Override
    public void save(NBTTagCompound tag) {
        super.save(tag);
        tag.func_74768_a("pmax", pmax);
        tag.func_74772_a("pelapsed", pelapsed);
    }

    @Override
    public void load(NBTTagCompound tag) {
        super.load(tag);
        pmax = tag.func_74762_e("pmax");
        pelapsed = tag.func_74763_f("pelapsed");
    }
}
