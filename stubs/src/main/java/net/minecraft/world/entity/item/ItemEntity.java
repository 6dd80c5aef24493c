// Host stand-in (not the game): plain stand-in of ItemEntity for the mod's build and tests.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity implements TraceableEntity {
    private ItemStack stack = ItemStack.f_41583_;
    private Entity thrower;
    private boolean extendedLifetime;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        this.m_6034_(x, y, z);
        this.stack = stack;
    }

    public ItemStack stack() { return stack; }

    // keep this item from despawning
    public void m_32064_() { this.extendedLifetime = true; }

    public boolean extendedLifetime() { return extendedLifetime; }

    public void setThrower(Entity thrower) { this.thrower = thrower; }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7378_(CompoundTag tag) {}

    @Override
    protected void m_7380_(CompoundTag tag) {}

    @Override
    public Entity m_19749_() { return thrower; }
}
