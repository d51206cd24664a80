/*
 * Lists the world gate kinds, each with the multipart name of the part that holds it and a factory
 * for its logic, and static accessors that return each constant. The first five kinds line up by
 * ordinal with the circuit gates in ICGateDefinition.
 */
package telmebex.projectred.integration;

import java.util.function.Supplier;

/** The world gates. A gate's subID is its definition's ordinal. */
public final class GateDefinition {

    /**
     * A part's saved subID indexes values(), so the order of the constants is part of the saved
     * data.
     */
    public enum GateDef {
        TIMER("pr_sgate", Timer::new),
        SEQUENCER("pr_sgate", Sequencer::new),
        COUNTER("pr_sgate", Counter::new),
        STATE_CELL("pr_sgate", StateCell::new),
        SYNCHRONIZER("pr_sgate", Synchronizer::new),
        /**
         * The bundled kinds use pr_bgate, which registers as a BundledGatePart; their logic casts
         * the gate to that class to read bundled input.
         */
        BUS_RANDOMIZER("pr_bgate", BusRandomizer::new),
        BUS_CONVERTER("pr_bgate", BusConverter::new);

        private final String partname;
        private final Supplier<GateLogic> logic;

        GateDef(String partname, Supplier<GateLogic> logic) {
            this.partname = partname;
            this.logic = logic;
        }

        /** The multipart name of the part that holds this gate. */
        public String partname() {
            return partname;
        }

        public GateLogic createLogic() {
            return logic.get();
        }
    }

    private GateDefinition() {}

    public static GateDef Timer() {
        return GateDef.TIMER;
    }

    public static GateDef Sequencer() {
        return GateDef.SEQUENCER;
    }

    public static GateDef Counter() {
        return GateDef.COUNTER;
    }

    public static GateDef StateCell() {
        return GateDef.STATE_CELL;
    }

    public static GateDef Synchronizer() {
        return GateDef.SYNCHRONIZER;
    }

    public static GateDef BusRandomizer() {
        return GateDef.BUS_RANDOMIZER;
    }

    public static GateDef BusConverter() {
        return GateDef.BUS_CONVERTER;
    }
}
