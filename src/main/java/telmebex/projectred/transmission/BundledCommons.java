package telmebex.projectred.transmission;

/** Bundled signals: 16 channels, a channel that is on holds 255. */
public final class BundledCommons {

    private BundledCommons() {}

    /** The channels that are on, as bits 0..15. */
    public static int packDigital(byte[] signal) {
        int mask = 0;
        for (int i = 0; i < 16; i++)
            if (signal[i] != 0) mask |= 1 << i;
        return mask;
    }

    public static byte[] unpackDigital(int mask) {
        byte[] signal = new byte[16];
        for (int i = 0; i < 16; i++)
            if ((mask >> i & 1) != 0) signal[i] = (byte) 255;
        return signal;
    }
}
