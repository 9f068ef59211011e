// Stand-in for Minecraft 1.20.1's ListTag (not the real class): members the mod calls, by SRG name.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** Holds tags of one type; the first element fixes it. */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    @Override public byte m_7060_() { return TAG_LIST; }
    /** getElementType */
    public byte m_7264_() { return type; }
    @Override public ListTag m_6426_() { ListTag l = new ListTag(); l.type = type; list.forEach(t -> l.list.add(t.m_6426_())); return l; }

    private void accept(Tag t) {
        if (t.m_7060_() == 0) throw new UnsupportedOperationException("Invalid tag");
        if (type == 0) type = t.m_7060_();
        else if (type != t.m_7060_()) throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + type);
    }
    /** getCompound(index): empty when not a compound */
    public CompoundTag m_128728_(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag(); }

    /** getInt(index): 0 when not an int */
    public int m_128763_(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof IntTag t ? t.m_7047_() : 0; }

    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }
    @Override public Tag set(int i, Tag t) { accept(t); return list.set(i, t); }
    @Override public void add(int i, Tag t) { accept(t); list.add(i, t); }
    @Override public Tag remove(int i) { Tag t = list.remove(i); if (list.isEmpty()) type = 0; return t; }
    @Override public String toString() { return list.toString(); }
}
