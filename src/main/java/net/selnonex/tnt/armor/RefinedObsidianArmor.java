/*
 * Registers four armor items (helmet, chestplate, leggings, boots) that share one material and one
 * properties object, and listens on the Forge bus to cut tagged damage for players wearing all
 * four. Every piece is a RefinedArmorPiece, so both the set check and the tooltip count test the
 * item class rather than a particular registry entry. The tooltip reads the local player's slots,
 * while the damage handler reads the slots of whichever player was hurt.
 */
package net.selnonex.tnt.armor;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;
import net.selnonex.tnt.init.ApocalypseTntModItems;
import net.selnonex.tnt.lib.TNTCreator;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class RefinedObsidianArmor 
{
    public static final ArmorMaterial MATERIAL = new RefinedObsidianArmorMaterial();
    /**
     * One Item.Properties instance is passed to all four constructors, so any change here affects
     * every piece.
     */
    public static final Item.Properties PROPS = new Item.Properties().m_41487_(1).m_41503_(300);

    /**
     * Each lambda builds its piece only when ApocalypseTntModItems.REGISTRY invokes the supplier,
     * not when this class loads.
     */
    public static final RegistryObject<Item> HELMET = register("refined_obsidian_helmet", () -> new RefinedArmorPiece(MATERIAL, ArmorItem.Type.HELMET, PROPS));
    public static final RegistryObject<Item> CHESTPLATE = register("refined_obsidian_chestplate", () -> new RefinedArmorPiece(MATERIAL, ArmorItem.Type.CHESTPLATE, PROPS));
    public static final RegistryObject<Item> LEGGINGS = register("refined_obsidian_leggings", () -> new RefinedArmorPiece(MATERIAL, ArmorItem.Type.LEGGINGS, PROPS));
    public static final RegistryObject<Item> BOOTS = register("refined_obsidian_boots", () -> new RefinedArmorPiece(MATERIAL, ArmorItem.Type.BOOTS, PROPS));

    private static <T extends Item> RegistryObject<T> register(String name, Supplier<T> item) { return ApocalypseTntModItems.REGISTRY.register(name, item); }

    private static final class RefinedArmorPiece extends ArmorItem
    {
        public RefinedArmorPiece(ArmorMaterial material, ArmorItem.Type type, Item.Properties properties) { super(material, type, properties); }
        
        /**
         * There is one field per item instance, so every stack of the same piece shares it. It
         * only holds the count from the most recent tooltip build, and nothing outside m_7373_
         * reads it.
         */
        private int setBonus = 0;
        private static final Component tag = Component.m_237115_("apocalypse_tnt.description.refined_obsidian_bonus");

        @Override
        public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag)
        {
            // Super runs first, so its lines come before the bonus tag, the count and the rarity
            // line.
            super.m_7373_(stack, level, tooltip, flag);

            tooltip.add(tag);
            
            // Count how many pieces of the set the local player is wearing
            int worn = 0;
            
            // Each worn slot adds one, so the count runs from 0 to 4, taken from the local player
            // rather than from whoever holds the stack; with no local player yet (item lists built
            // at load, the title screen) it stays 0.
            if (Minecraft.m_91087_().f_91074_ != null)
            {
                if (Minecraft.m_91087_().f_91074_.m_6844_(EquipmentSlot.HEAD).m_41720_() instanceof RefinedArmorPiece) worn++;
                if (Minecraft.m_91087_().f_91074_.m_6844_(EquipmentSlot.CHEST).m_41720_() instanceof RefinedArmorPiece) worn++;
                if (Minecraft.m_91087_().f_91074_.m_6844_(EquipmentSlot.LEGS).m_41720_() instanceof RefinedArmorPiece) worn++;
                if (Minecraft.m_91087_().f_91074_.m_6844_(EquipmentSlot.FEET).m_41720_() instanceof RefinedArmorPiece) worn++;
            }
            
            // With only helmet and boots worn, worn is 2 and the line below reads "2/4".
            setBonus = worn;
            
            tooltip.add(Component.m_237113_(String.valueOf(setBonus) + "/4"));
            
            // The text from TNTCreator.RARITY.LEGENDARY.getValue() is added as a literal, not a
            // translation key.
            tooltip.add(Component.m_237113_(TNTCreator.RARITY.LEGENDARY.getValue()));
        }
    }

    /**
     * All four slots must hold a RefinedArmorPiece. Any mix of the four registered pieces passes,
     * and three pieces plus any other item gives false.
     */
    private static final boolean hasFullRefinedObsidianArmor(Player player)
    {
        return player.m_6844_(EquipmentSlot.HEAD).m_41720_() instanceof RefinedArmorPiece && player.m_6844_(EquipmentSlot.CHEST).m_41720_() instanceof RefinedArmorPiece && player.m_6844_(EquipmentSlot.LEGS).m_41720_() instanceof RefinedArmorPiece && player.m_6844_(EquipmentSlot.FEET).m_41720_() instanceof RefinedArmorPiece;
    }

    // Reduces tagged damage by 25% for players wearing the full set
    @SubscribeEvent
    public static void onPlayerHurts(LivingHurtEvent event)
    {
        // Non-players return early, and the pattern binds player for the set check.
        if (!(event.getEntity() instanceof Player player)) return;
        if (event.getSource().m_269533_(DamageTypeTags.f_268415_)) 
        {
            if (hasFullRefinedObsidianArmor(player))
            {
                System.out.print("DAMAGE REDUCED");
                // This scales whatever amount earlier handlers left, so 8.0 becomes 6.0. Untagged
                // damage, or a partial set, passes unchanged.
                event.setAmount(event.getAmount() * 0.75F);
            }
        }
    }
}
