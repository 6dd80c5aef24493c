// Host stand-in (not the game): plain stand-in of ItemEntity for the mod's build and tests.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

// A dropped stack: falls, is picked up by a touching player after its pickup delay, gone after 6000 ticks.
public class ItemEntity extends Entity implements TraceableEntity {
    private static final int LIFETIME = 6000;
    private ItemStack stack = ItemStack.f_41583_;
    private Entity thrower;
    private int age, pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        this.m_6034_(x, y, z);
        this.m_20090_();
        this.stack = stack;
    }

    public ItemStack stack() { return stack; }

    public int age() { return age; }

    public void setPickUpDelay(int ticks) { this.pickupDelay = ticks; }

    // keep this item from despawning
    public void m_32064_() { this.age = -LIFETIME; }

    public boolean extendedLifetime() { return age < 0; }

    public void setThrower(Entity thrower) { this.thrower = thrower; }

    @Override
    public void m_8119_() {
        if (stack.m_41619_()) {
            m_146870_();
            return;
        }
        super.m_8119_();
        // Every positive delay counts down here, even 32767, which the game's ItemEntity keeps as
        // never-pickup.
        if (pickupDelay > 0) pickupDelay--;
        if (!m_9236_().f_46443_ && ++age >= LIFETIME) m_146870_();
    }

    @Override
    public void m_6123_(Player player) {
        if (m_9236_().f_46443_ || pickupDelay > 0 || m_213877_()) return;
        if (player.m_150109_().m_36054_(stack)) m_146870_();
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7378_(CompoundTag tag) {
        age = tag.m_128448_("Age");
        pickupDelay = tag.m_128448_("PickupDelay");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Only age and pickup delay are written; the game's ItemEntity also saves the stack under
        // "Item", which this stub neither writes nor reads.
        tag.m_128376_("Age", (short) age);
        tag.m_128376_("PickupDelay", (short) pickupDelay);
    }

    @Override
    public Entity m_19749_() { return thrower; }
}
