/*
 * Lists the gate kinds a circuit board can hold, each paired with a factory for its logic, with
 * static accessors that return each constant.
 */
package telmebex.projectred.fabrication;

import java.util.function.Supplier;

import telmebex.projectred.integration.GateLogic;

/** The circuit gates. A gate's subID is its definition's ordinal. */
public final class ICGateDefinition {

    /**
     * A saved subID indexes values(), so reordering or inserting constants changes which logic an
     * existing board loads.
     */
    public enum ICGateDef {
        TIMER(Timer::new),
        SEQUENCER(Sequencer::new),
        COUNTER(Counter::new),
        STATE_CELL(StateCell::new),
        SYNCHRONIZER(Synchronizer::new);

        private final Supplier<GateLogic> logic;

        ICGateDef(Supplier<GateLogic> logic) {
            this.logic = logic;
        }

        public GateLogic createLogic() {
            // Each call builds a new logic object, so two gates never share state.
            return logic.get();
        }
    }

    private ICGateDefinition() {}

    public static ICGateDef Timer() {
        return ICGateDef.TIMER;
    }

    public static ICGateDef Sequencer() {
        return ICGateDef.SEQUENCER;
    }

    public static ICGateDef Counter() {
        return ICGateDef.COUNTER;
    }

    public static ICGateDef StateCell() {
        return ICGateDef.STATE_CELL;
    }

    public static ICGateDef Synchronizer() {
        return ICGateDef.SYNCHRONIZER;
    }
}
