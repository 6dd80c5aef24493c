// Host stand-in (not the game): plain stand-in of NonNullList for the mod's build and tests.
package net.minecraft.core;

public class NonNullList<E> extends java.util.AbstractList<E> {
    private final java.util.List<E> list;
    private final E fill;
    protected NonNullList(java.util.List<E> list, E fill) { this.list = list; this.fill = fill; }
    /**
     * Unlike the game, a null fill is accepted here and the list is not fixed-size.
     */
    public static <E> NonNullList<E> m_122780_(int size, E fill) { java.util.List<E> l = new java.util.ArrayList<>(); for (int i = 0; i < size; i++) l.add(fill); return new NonNullList<>(l, fill); }
    @Override public E get(int i) { return list.get(i); }
    @Override public E set(int i, E e) { return list.set(i, java.util.Objects.requireNonNull(e)); }
    @Override public void add(int i, E e) { list.add(i, java.util.Objects.requireNonNull(e)); }
    @Override public E remove(int i) { return list.remove(i); }
    @Override public int size() { return list.size(); }
    @Override public void clear() { if (fill == null) list.clear(); else for (int i = 0; i < size(); i++) set(i, fill); }
}
