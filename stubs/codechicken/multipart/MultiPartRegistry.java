package codechicken.multipart;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the multipart library's registry: part names and the factories that make them. */
public final class MultiPartRegistry {

    public interface IPartFactory {

        TMultiPart createPart(String name, boolean client);
    }

    private static final Map<String, IPartFactory> FACTORIES = new HashMap<>();

    private MultiPartRegistry() {}

    public static void registerParts(IPartFactory factory, String... names) {
        for (String name : names) FACTORIES.put(name, factory);
    }

    /** A new part of the registered name, or null when none is registered. */
    public static TMultiPart createPart(String name, boolean client) {
        IPartFactory factory = FACTORIES.get(name);
        return factory == null ? null : factory.createPart(name, client);
    }
}
