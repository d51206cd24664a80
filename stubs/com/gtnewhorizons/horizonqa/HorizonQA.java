/*
 * Finds game-test holders and mod classes by walking the class path's directories, builds each mod
 * and calls its event handlers with an init event, then runs each holder's test methods in name
 * order, once per case when a method source is named. A holder is skipped when it needs a mod that
 * was not loaded. Each case prints PASS or FAIL, and main exits 0 only when the summary ends in "
 * 0 failed".
 */
package com.gtnewhorizons.horizonqa;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeSet;

import com.gtnewhorizons.horizonqa.api.GameTestArguments;
import com.gtnewhorizons.horizonqa.api.GameTestHelper;
import com.gtnewhorizons.horizonqa.api.annotation.GameTest;
import com.gtnewhorizons.horizonqa.api.annotation.GameTestHolder;
import com.gtnewhorizons.horizonqa.api.annotation.MethodSource;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;

/** Stand-in for the HorizonQA game-test host: loads the mods on the class path and runs their game tests. */
public final class HorizonQA {

    private static final Set<String> MODS = new HashSet<>();
    private static List<Class<?>> holders;

    public static void main(String[] args) {
        System.exit(run(load().toArray(new Class<?>[0])).endsWith(" 0 failed") ? 0 : 1);
    }

    /** Once: scans the class path's directories, calls each mod's init; gives the holders sorted by name. */
    private static List<Class<?>> load() {
        if (holders != null) return holders;
        holders = new ArrayList<>();
        Set<String> names = new TreeSet<>();
        try {
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                Path root = Paths.get(entry);
                if (entry.isEmpty() || !Files.isDirectory(root)) continue;
                Files.walk(root).map(p -> root.relativize(p).toString()).filter(n -> n.endsWith(".class"))
                    .forEach(n -> names.add(n.substring(0, n.length() - 6).replace(File.separatorChar, '.')));
            }
            for (String name : names) {
                Class<?> c;
                try {
                    c = Class.forName(name, false, HorizonQA.class.getClassLoader());
                } catch (Throwable e) {
                    continue;
                }
                if (c.isAnnotationPresent(GameTestHolder.class)) holders.add(c);
                Mod mod = c.getAnnotation(Mod.class);
                if (mod == null) continue;
                Object instance = c.getDeclaredConstructor().newInstance();
                for (Method m : c.getDeclaredMethods()) {
                    if (!m.isAnnotationPresent(Mod.EventHandler.class)) continue;
                    m.setAccessible(true);
                    m.invoke(instance, new FMLInitializationEvent());
                }
                MODS.add(mod.modid());
            }
        } catch (Exception e) {
            throw new IllegalStateException("mod loading failed", e);
        }
        return holders;
    }

    /** Runs the holders' game tests, printing a line per case; returns (and prints) "N passed, N failed". */
    public static String run(Class<?>... holders) {
        load();
        int[] count = new int[2];
        for (Class<?> holder : holders) {
            GameTestHolder h = holder.getAnnotation(GameTestHolder.class);
            if (!MODS.containsAll(Arrays.asList(h.requiredMods()))) {
                System.out.println("SKIP " + holder.getSimpleName() + ": needs " + String.join(", ", h.requiredMods()));
                continue;
            }
            Method[] methods = holder.getDeclaredMethods();
            Arrays.sort(methods, (a, b) -> a.getName().compareTo(b.getName()));
            for (Method m : methods) {
                GameTest test = m.getAnnotation(GameTest.class);
                if (test == null) continue;
                String label = holder.getSimpleName() + "." + m.getName();
                try {
                    MethodSource source = m.getAnnotation(MethodSource.class);
                    List<?> cases = source == null ? Arrays.asList((Object) null)
                        : (List<?>) holder.getMethod(source.value()).invoke(null);
                    for (Object c : cases) {
                        GameTestArguments a = (GameTestArguments) c;
                        String name = a == null ? label : label + "[" + a.name + "]";
                        try {
                            new GameTestHelper(template(h.value(), test.template()))
                                .run(m, a == null ? new Object[0] : a.args, test.timeoutTicks());
                            System.out.println("PASS " + name);
                            count[0]++;
                        } catch (Throwable e) {
                            report(name, e, count);
                        }
                    }
                } catch (Throwable e) {
                    report(label, e, count);
                }
            }
        }
        String summary = count[0] + " passed, " + count[1] + " failed";
        System.out.println(summary);
        return summary;
    }

    private static void report(String name, Throwable e, int[] count) {
        if (e instanceof InvocationTargetException) e = e.getCause();
        System.out.println("FAIL " + name + ": " + (e instanceof AssertionError ? e.getMessage() : e));
        count[1]++;
    }

    /** The template's "label x y z" lines. */
    private static Map<String, int[]> template(String holder, String template) {
        String path = "/" + holder + "/templates/" + template + ".txt";
        InputStream in = HorizonQA.class.getResourceAsStream(path);
        if (in == null) throw new AssertionError("no template " + path);
        Map<String, int[]> labels = new HashMap<>();
        try (Scanner s = new Scanner(in, "UTF-8")) {
            while (s.hasNext()) labels.put(s.next(), new int[] { s.nextInt(), s.nextInt(), s.nextInt() });
        }
        return labels;
    }
}
