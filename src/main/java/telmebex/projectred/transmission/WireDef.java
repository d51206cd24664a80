package telmebex.projectred.transmission;

/** The wire kinds; a wire's meta is its kind's ordinal. */
public enum WireDef {
    RED_ALLOY,
    BUNDLED_N;

    public static WireDef BUNDLED_N() {
        return BUNDLED_N;
    }

    public int meta() {
        return ordinal();
    }
}
