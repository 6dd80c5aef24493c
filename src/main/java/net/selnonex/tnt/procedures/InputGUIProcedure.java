/*
 * Parses the text of the "text:radius" box and, when world.m_5776_() is false, stores it in
 * ExplosiveBlock.radius.
 */
package net.selnonex.tnt.procedures;

import java.util.HashMap;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.selnonex.tnt.lib.main.tnts.ExplosiveBlock;

public class InputGUIProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, HashMap guistate, Player entity) {
		if (guistate == null)
			return;
		if (guistate.get("text:radius") instanceof EditBox _tf) {
			String input = _tf.m_94155_();
			int num;
			try {
				num = Integer.parseInt(input);
				// Text that is not a number returns and leaves the stored value as it was, while
				// any value below 1, such as "-5", is stored as 0.
				if(num < 1) num = 0;


			} catch (NumberFormatException ex) {
				return;
			}
            if (!world.m_5776_()) {
				// The shared override that TNT primed from now on takes (0 = none).
				ExplosiveBlock.radius = num;
            }
		}
	}
}
