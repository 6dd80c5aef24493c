/*
 * Client screen for NumberInputMenu that shows one text box and one button over a 176 by 75
 * texture. The constructor copies the menu's world, position and player, and m_7856_ builds the
 * box and button at offsets from f_97735_ and f_97736_. Both widgets are also put into the shared
 * guistate map under "text:radius" and "button:button_change", so code holding that map can read
 * them. Pressing the button sends a NumberInputButtonMessage with id 0 and the stored x, y, z to
 * the server and runs handleButtonAction locally as well.
 */
package net.selnonex.tnt.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.selnonex.tnt.ApocalypseTntMod;
import net.selnonex.tnt.network.NumberInputButtonMessage;
import net.selnonex.tnt.world.inventory.NumberInputMenu;

public class NumberInputScreen extends AbstractContainerScreen<NumberInputMenu> {
	/**
	 * Same map object as NumberInputMenu.guistate, so entries put here are seen through the menu
	 * class too; each m_7856_ call overwrites the two keys.
	 */
	private final static HashMap<String, Object> guistate = NumberInputMenu.guistate;
	private final Level world;
	private final int x, y, z;
	private final Player entity;
	EditBox radius;
	Button button_change;

	public NumberInputScreen(NumberInputMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		this.world = container.world;
		this.x = container.x;
		this.y = container.y;
		this.z = container.z;
		this.entity = container.entity;
		// These two values serve in m_7286_ both as the drawn size and as the texture size, so the
		// texture is drawn unscaled at 176 by 75.
		this.f_97726_ = 176;
		this.f_97727_ = 75;
	}

	private static final ResourceLocation texture = new ResourceLocation("apocalypse_tnt:textures/screens/number_input.png");

	@Override
	public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		this.m_280273_(guiGraphics);
		super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
		// radius is added with m_7787_ rather than m_142416_ like the button, and is drawn by this
		// explicit call.
		this.radius.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
		this.m_280072_(guiGraphics, mouseX, mouseY);
	}

	@Override
	protected void m_7286_(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
		RenderSystem.setShaderColor(1, 1, 1, 1);
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		guiGraphics.m_280163_(texture, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, this.f_97727_, this.f_97726_, this.f_97727_);
		RenderSystem.disableBlend();
	}

	@Override
	public boolean m_7933_(int key, int scanCode, int modifiers) {
		// Key code 256 is handled before the box sees it, so it works even while the box holds
		// focus. While radius.m_93696_() is true, the box's own result is returned even when
		// false, so other keys do not reach super.
		if (key == 256) {
			this.f_96541_.f_91074_.m_6915_();
			return true;
		}
		if (radius.m_93696_())
			return radius.m_7933_(key, scanCode, modifiers);
		return super.m_7933_(key, scanCode, modifiers);
	}

	@Override
	public void m_181908_() {
		super.m_181908_();
		radius.m_94120_();
	}

	@Override
	protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.apocalypse_tnt.number_input.label_radius"), 28, 9, -12829636, false);
	}

	@Override
	public void m_7379_() {
		super.m_7379_();
	}

	@Override
	public void m_7856_() {
		super.m_7856_();
		this.radius = new EditBox(this.f_96547_, this.f_97735_ + 28, this.f_97736_ + 21, 120, 20, Component.m_237115_("gui.apocalypse_tnt.number_input.radius")) {
			{
				m_94167_(Component.m_237115_("gui.apocalypse_tnt.number_input.radius").getString());
			}

			@Override
			public void m_94164_(String text) {
				super.m_94164_(text);
				// The hint set through m_94167_ is kept only while m_94155_() is empty. The same
				// check follows m_94192_, so both ways of changing the box keep the hint in step.
				if (m_94155_().isEmpty())
					m_94167_(Component.m_237115_("gui.apocalypse_tnt.number_input.radius").getString());
				else
					m_94167_(null);
			}

			@Override
			public void m_94192_(int pos) {
				super.m_94192_(pos);
				if (m_94155_().isEmpty())
					m_94167_(Component.m_237115_("gui.apocalypse_tnt.number_input.radius").getString());
				else
					m_94167_(null);
			}
		};
		radius.m_94199_(32767);
		guistate.put("text:radius", radius);
		this.m_7787_(this.radius);
		button_change = Button.m_253074_(Component.m_237115_("gui.apocalypse_tnt.number_input.button_change"), e -> {
			ApocalypseTntMod.PACKET_HANDLER.sendToServer(new NumberInputButtonMessage(0, x, y, z));
			// The action runs on both sides: the packet goes to the server, and handleButtonAction
			// runs at once with the player copied from the menu.
			NumberInputButtonMessage.handleButtonAction(entity, 0, x, y, z);
		}).m_252987_(this.f_97735_ + 58, this.f_97736_ + 47, 56, 20).m_253136_();
		guistate.put("button:button_change", button_change);
		this.m_142416_(button_change);
	}
}
