// Host stand-in (not the game): plain stand-in of ResourceLocation for the mod's build and tests.
package net.minecraft.resources;

public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace, path;
    public ResourceLocation(String namespace, String path) { this.namespace = namespace; this.path = path; }
    /**
     * No character check is made here, unlike the game, which throws ResourceLocationException for
     * an invalid namespace or path.
     */
    public ResourceLocation(String id) { int i = id.indexOf(':'); this.namespace = i < 0 ? "minecraft" : id.substring(0, i); this.path = i < 0 ? id : id.substring(i + 1); }
    public String getNamespace() { return namespace; }
    public String m_135815_() { return path; }
    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public int compareTo(ResourceLocation o) { int c = path.compareTo(o.path); return c != 0 ? c : namespace.compareTo(o.namespace); }
}
