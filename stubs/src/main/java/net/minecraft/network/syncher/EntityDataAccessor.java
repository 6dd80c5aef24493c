// Host stand-in (not the game): plain stand-in of EntityDataAccessor for the mod's build and tests.
package net.minecraft.network.syncher;

// Key of one synced value: its id within the entity and the serializer of its type.
public final class EntityDataAccessor<T> {
    private final int id;
    private final EntityDataSerializer<T> serializer;

    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
        this.id = id;
        this.serializer = serializer;
    }

    public int id() { return id; }

    public EntityDataSerializer<T> serializer() { return serializer; }

    @Override
    public boolean equals(Object o) { return o instanceof EntityDataAccessor<?> a && a.id == id; }

    @Override
    public int hashCode() { return id; }
}
