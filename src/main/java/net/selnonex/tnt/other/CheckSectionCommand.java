/*
 * Registers two subcommands under the root literal "check" and prints diagnostics for a BlockPos
 * taken from the command source to standard output. "check section" runs execute, which reads the
 * chunk section holding that position and dumps fields of its block container. "check test" runs
 * execute_block, which prints one level query and the BLOCK and SKY light-layer values at that
 * position, then passes the position to a call on the level's source chain. Both handlers send a
 * feedback line first, catch any exception so the command does not fail, and return 1.
 */
package net.selnonex.tnt.other;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.SimpleBitStorage;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.selnonex.tnt.lib.main.ExplosionHandler;

public class CheckSectionCommand {

    public CheckSectionCommand(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Both registrations share the literal "check". Brigadier merges the children of equal
        // literal nodes, so "section" and "test" sit side by side under one root.
        dispatcher.register(Commands.m_82127_("check")
                .then(Commands.m_82127_("section")
                        .executes(this::execute)));
        dispatcher.register(Commands.m_82127_("check")
                .then(Commands.m_82127_("test")
                        .executes(this::execute_block)));
    }
    private int execute_block(CommandContext<CommandSourceStack> context){
        // The position is read once and reused for the feedback text and every query, so all of
        // them refer to the same block.
        BlockPos pos = context.getSource().m_230896_().m_20183_();
        context.getSource().m_288197_(() -> (Component.m_237113_("Processing ... on pos "+
                pos)), false);
        try {
            ServerLevel level = context.getSource().m_81372_();
            System.out.println(level.m_7146_(pos));
            System.out.println(level.m_45517_(LightLayer.BLOCK,pos));
            System.out.println(level.m_45517_(LightLayer.SKY,pos));
            System.out.println("-------");
            level.m_7726_().m_7827_().m_7174_(pos);

        } catch (Exception e) {
            System.out.println("ERROR trying to read chunks "+e+" : "+e.getMessage()+" "+"_____"+" "+
                    e.getCause());
        }
        // 1 is the command's result even when the try block failed, because errors are only
        // printed.
        return 1;
    }
    private int execute(CommandContext<CommandSourceStack> context){
        context.getSource().m_288197_(() -> (Component.m_237113_("Processing ... on pos "+
                context.getSource().m_230896_().m_20183_())), false);
        try {
            this.check_Section(context.getSource().m_81372_(), context.getSource().m_230896_().m_20183_());
        } catch (Exception e) {
            System.out.println("ERROR trying to read chunks "+e+" : "+e.getMessage()+" "+"_____"+" "+
                    e.getCause());
        }
        return 1;
    }

    private void check_Section(ServerLevel level, BlockPos player_pos) {
        ChunkAccess chunk = level.m_46865_(player_pos);
        int posY = player_pos.m_123342_();
        // posY >> 4 is floor division by 16, so negative heights land in the right section: posY =
        // -5 gives -1, not 0. The chunk then maps that section coordinate to an array index.
        int index = chunk.m_151566_(posY >> 4);
        LevelChunkSection section = chunk.m_183278_(index);
        System.out.println(section.f_62972_.f_188032_.f_188101_);
        System.out.println(section.f_62972_.f_188032_.f_188102_);
        // The cast throws ClassCastException when that field holds another storage type, and
        // execute's catch prints it.
        SimpleBitStorage bitstorage = (SimpleBitStorage) section.f_62972_.f_188032_.f_188101_;
        System.out.println("BITSTORAGE FOUND: "+section.f_62972_.f_188032_.f_188101_+" "+bitstorage.f_184711_+" "+(bitstorage.m_144604_())+" "+(bitstorage.m_13521_())+ "\n" +
                "index= "+index);
        System.out.println(section.f_62972_.f_188032_.f_188102_.m_6796_(
                ExplosionHandler.AirState));
    }
}
