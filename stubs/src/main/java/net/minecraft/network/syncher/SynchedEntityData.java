// Host stand-in (not the game): plain stand-in of SynchedEntityData for the mod's build and tests.
package net.minecraft.network.syncher;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;

// Values of one entity that the client sees too, keyed by accessor id.
public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final Entity entity;
    private final Map<Integer, Object> values = new LinkedHashMap<>();
    private final Map<Integer, EntityDataAccessor<?>> accessors = new LinkedHashMap<>();
    private boolean dirty;

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    // New key; the stand-in numbers keys across all classes, so two keys never share an id.
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), serializer);
    }

    public Entity entity() { return entity; }

    // define with a default value
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.id())) throw new IllegalArgumentException("Duplicate id value for " + key.id() + "!");
        values.put(key.id(), value);
        accessors.put(key.id(), key);
    }

    // has this key been defined
    public <T> boolean m_285897_(EntityDataAccessor<T> key) { return values.containsKey(key.id()); }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Unknown data id " + key.id() + " for " + entity);
        return (T) values.get(key.id());
    }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        Object old = m_135370_(key);
        if (!java.util.Objects.equals(old, value)) {
            values.put(key.id(), value);
            dirty = true;
        }
    }

    // Stand-in: every value through its serializer, so a client copy of the entity can read them back.
    public void writeAll(FriendlyByteBuf buf) {
        buf.writeInt(accessors.size());
        for (EntityDataAccessor<?> key : accessors.values()) write(buf, key);
    }

    private <T> void write(FriendlyByteBuf buf, EntityDataAccessor<T> key) {
        buf.writeInt(key.id());
        buf.writeInt(EntityDataSerializers.idOf(key.serializer()));
        key.serializer().m_6856_(buf, m_135370_(key));
    }

    public void readAll(FriendlyByteBuf buf) {
        for (int n = buf.readInt(); n > 0; n--) {
            int id = buf.readInt();
            Object value = EntityDataSerializers.byId(buf.readInt()).m_6709_(buf);
            if (!java.util.Objects.equals(values.put(id, value), value)) dirty = true;
        }
    }

    public boolean isDirty() { return dirty; }

    public void clearDirty() { dirty = false; }

    public Map<Integer, EntityDataAccessor<?>> accessors() { return accessors; }
}
