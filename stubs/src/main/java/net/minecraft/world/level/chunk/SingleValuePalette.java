// Host stand-in (not the game): plain stand-in of SingleValuePalette for the mod's build and tests.
package net.minecraft.world.level.chunk;

/** Zero-bit palette: one value, id 0; the mod may replace f_188206_ to change the whole section. */
public class SingleValuePalette<T> implements Palette<T> {
    private final Palette.Resize<T> resize;
    public T f_188206_; // the value

    public SingleValuePalette(Palette.Resize<T> resize, T value) { this.resize = resize; this.f_188206_ = value; }

    public int m_6796_(T v) {
        if (f_188206_ == null) { f_188206_ = v; return 0; }
        if (f_188206_ == v) return 0;
        return resize.onResize(1, v);
    }
    public T m_5795_(int id) {
        if (id != 0 || f_188206_ == null) throw new IllegalArgumentException("no value for id " + id);
        return f_188206_;
    }
    public int m_6429_() { return f_188206_ == null ? 0 : 1; }
}
