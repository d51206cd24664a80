/*
 * Keeps a board's parts keyed by cell and sends change notices to the four cells beside a changed
 * one. Placing a part binds it, calls its onAdded and then tells its neighbours, while loading
 * only binds. Ticks, the clock and save requests go through the workbench in bench, so bench must
 * be set before a gate asks for the time.
 */
package telmebex.projectred.fabrication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import telmebex.core.vec.Point;
import telmebex.core.vec.Size;

import net.minecraft.nbt.NBTTagCompound;

/** A circuit board: parts in cells, ticked by the workbench that holds it. */
public class IntegratedCircuit {

    /** The part kinds by the id each part saves. */
    private static final List<Supplier<CircuitPart>> PARTS = Arrays
        .asList(LeverICPart::new, TorchICPart::new, AlloyWireICPart::new, SequentialGateICPart::new);

    TileICWorkbench bench;
    private Size size;
    /**
     * Insertion order sets the part0, part1 numbering in save and the order in which tick updates
     * parts.
     */
    private final Map<Point, CircuitPart> parts = new LinkedHashMap<>();

    public Size size() {
        return size;
    }

    public void size_$eq(Size size) {
        this.size = size;
    }

    public Map<Point, CircuitPart> parts() {
        return parts;
    }

    public CircuitPart getPart(int x, int y) {
        return parts.get(new Point(x, y));
    }

    public void setPart(int x, int y, CircuitPart part) {
        setPart(new Point(x, y), part);
    }

    public void setPart(Point p, CircuitPart part) {
        // The part is bound first, so that onAdded can already reach its board and its own cell.
        bind(p, part);
        part.onAdded();
        notifyNeighbors(p);
    }

    public void removePart(Point p) {
        if (parts.remove(p) != null) notifyNeighbors(p);
    }

    private void bind(Point p, CircuitPart part) {
        part.world = this;
        part.x = p.x;
        part.y = p.y;
        parts.put(p, part);
    }

    void notifyNeighbors(Point p) {
        for (int d = 0; d < 4; d++) {
            CircuitPart part = parts.get(p.offset(d));
            if (part != null) part.onNeighborChanged();
        }
    }

    long time() {
        return bench.field_145850_b.func_82737_E();
    }

    /** Asks the workbench to save. */
    void markSave() {
        if (bench != null) bench.func_70296_d();
    }

    void tick() {
        // Iterating over a copy keeps the loop intact when an update adds or removes parts.
        for (CircuitPart part : new ArrayList<>(parts.values())) part.update();
    }

    public void save(NBTTagCompound tag) {
        tag.func_74768_a("width", size.width);
        tag.func_74768_a("height", size.height);
        int i = 0;
        for (CircuitPart part : parts.values()) {
            NBTTagCompound partTag = new NBTTagCompound();
            partTag.func_74774_a("id", (byte) part.id());
            // Coordinates are written as signed bytes, so only cells within -128..127 come back as
            // saved.
            partTag.func_74774_a("x", (byte) part.x);
            partTag.func_74774_a("y", (byte) part.y);
            part.save(partTag);
            tag.func_74782_a("part" + i++, partTag);
        }
        tag.func_74768_a("parts", i);
    }

    public void load(NBTTagCompound tag) {
        size = new Size(tag.func_74762_e("width"), tag.func_74762_e("height"));
        parts.clear();
        for (int i = 0; i < tag.func_74762_e("parts"); i++) {
            NBTTagCompound partTag = tag.func_74775_l("part" + i);
            // The saved id indexes PARTS: 0 lever, 1 torch, 2 wire, 3 gate.
            CircuitPart part = PARTS.get(partTag.func_74771_c("id")).get();
            part.load(partTag);
            // No onAdded or neighbour notices are sent here, so each part keeps the state it
            // loaded.
            bind(new Point(partTag.func_74771_c("x"), partTag.func_74771_c("y")), part);
        }
    }
}
