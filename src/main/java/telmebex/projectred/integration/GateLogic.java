package telmebex.projectred.integration;

import net.minecraft.nbt.NBTTagCompound;

/**
 * The behaviour and state of one gate, the same for the world gate and the circuit gate that hold
 * it.
 */
public abstract class GateLogic {

    private final int inputMask;
    /** Inputs in the low nibble (side r high when its input > 0), outputs in the high nibble. */
    protected int state;
    private long schedTime = -1;

    /** inputMask: the relative sides read into the state's low nibble. */
    protected GateLogic(int inputMask) {
        this.inputMask = inputMask;
    }

    public long schedTime() {
        return schedTime;
    }

    /** Sets schedTime to now + ticks, only when none is pending. */
    protected void scheduleTick(IGatePart gate, int ticks) {
        if (schedTime < 0) schedTime = gate.time() + ticks;
    }

    /** Sets the state and requests a save. */
    protected void setState(IGatePart gate, int state) {
        this.state = state;
        gate.markSave();
    }

    /** Called when the gate is placed. */
    public void setup(IGatePart gate) {
        onChange(gate);
    }

    /** Called when a neighbour changes: reads the inputs and passes on a change at once. */
    public void onChange(IGatePart gate) {
        int old = state & 0xF, in = 0;
        for (int r = 0; r < 4; r++)
            if ((inputMask >> r & 1) != 0 && gate.getRedstoneInput(r) > 0) in |= 1 << r;
        if (in != old) {
            setState(gate, state & 0xF0 | in);
            inputChanged(gate, old, in);
        }
    }

    protected void inputChanged(IGatePart gate, int old, int in) {}

    /** Called once a tick: onTick, then the scheduled work once schedTime is due. */
    public void update(IGatePart gate) {
        onTick(gate);
        if (schedTime >= 0 && gate.time() >= schedTime) {
            schedTime = -1;
            scheduledTick(gate);
        }
    }

    protected void onTick(IGatePart gate) {}

    protected void scheduledTick(IGatePart gate) {}

    /** Sets the output nibble; the neighbours are told last, once the state is written. */
    protected void setOutput(IGatePart gate, int out) {
        if (state >> 4 != out) {
            setState(gate, state & 0xF | out << 4);
            gate.onOutputChange();
        }
    }

    /** The analog output on a relative side, 0..255. */
    public int outputLevel(int r) {
        return (state >> 4 >> r & 1) * 255;
    }

    /** The bundled output mask on a relative side. */
    public int bundledOutput(int r) {
        return 0;
    }

    /** Switches the gate's shape, where it has one. */
    public void configure(IGatePart gate) {}

    public void save(NBTTagCompound tag) {
        tag.func_74774_a("state", (byte) state);
        tag.func_74772_a("schedTime", schedTime);
    }

    public void load(NBTTagCompound tag) {
        state = tag.func_74771_c("state") & 0xFF;
        schedTime = tag.func_74764_b("schedTime") ? tag.func_74763_f("schedTime") : -1;
    }
}
