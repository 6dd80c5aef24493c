// Host stand-in (not the game): plain stand-in of EntityDataSerializers for the mod's build and tests.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import org.joml.Vector3f;

public final class EntityDataSerializers {
    private static final List<EntityDataSerializer<?>> REGISTERED = new ArrayList<>();

    public static final EntityDataSerializer<Byte> f_135027_ = m(
            (b, v) -> b.writeByte(v), FriendlyByteBuf::readByte, v -> v);
    public static final EntityDataSerializer<Integer> f_135028_ = m(
            (b, v) -> b.writeInt(v), FriendlyByteBuf::readInt, v -> v);
    public static final EntityDataSerializer<Float> f_135029_ = m(
            (b, v) -> b.writeFloat(v), FriendlyByteBuf::readFloat, v -> v);
    public static final EntityDataSerializer<Boolean> f_135035_ = m(
            (b, v) -> b.writeBoolean(v), FriendlyByteBuf::readBoolean, v -> v);
    public static final EntityDataSerializer<BlockPos> f_135038_ = m(
            EntityDataSerializers::writePos, EntityDataSerializers::readPos, v -> v);
    public static final EntityDataSerializer<Optional<BlockPos>> f_135039_ = m(
            (b, v) -> { b.writeBoolean(v.isPresent()); v.ifPresent(p -> writePos(b, p)); },
            b -> b.readBoolean() ? Optional.of(readPos(b)) : Optional.empty(), v -> v);
    public static final EntityDataSerializer<Vector3f> f_268676_ = m(
            (b, v) -> { b.writeFloat(v.x); b.writeFloat(v.y); b.writeFloat(v.z); },
            b -> new Vector3f(b.readFloat(), b.readFloat(), b.readFloat()), Vector3f::new);

    private EntityDataSerializers() {}

    private static <T> EntityDataSerializer<T> m(BiConsumer<FriendlyByteBuf, T> w, Function<FriendlyByteBuf, T> r, UnaryOperator<T> c) {
        EntityDataSerializer<T> s = new EntityDataSerializer<>() {
            public void m_6856_(FriendlyByteBuf buf, T value) { w.accept(buf, value); }
            public T m_6709_(FriendlyByteBuf buf) { return r.apply(buf); }
            public T m_7020_(T value) { return c.apply(value); }
        };
        m_135050_(s);
        return s;
    }

    // register a serializer
    public static void m_135050_(EntityDataSerializer<?> serializer) {
        if (!REGISTERED.contains(serializer)) REGISTERED.add(serializer);
    }

    /**
     * Ids come from the order of registration, covering only the serializers registered here, so
     * they do not match the game's serializer ids.
     */
    public static int idOf(EntityDataSerializer<?> serializer) { return REGISTERED.indexOf(serializer); }

    public static EntityDataSerializer<?> byId(int id) { return id >= 0 && id < REGISTERED.size() ? REGISTERED.get(id) : null; }

    /**
     * A position goes out as three ints; the game's BlockPos serializer writes one packed long.
     */
    private static void writePos(FriendlyByteBuf b, BlockPos p) {
        b.writeInt(p.m_123341_()); b.writeInt(p.m_123342_()); b.writeInt(p.m_123343_());
    }

    private static BlockPos readPos(FriendlyByteBuf b) { return new BlockPos(b.readInt(), b.readInt(), b.readInt()); }
}
