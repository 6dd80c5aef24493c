// Host stand-in (not the game): the dedicated server's start, as the start command runs it.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collection;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

/** Loads the mod, starts a server with one flat world, prints what the mod registered, then ticks and runs console commands until "stop". */
public final class Main {
    private Main() {}

    public static void main(String[] args) throws Exception {
        ModLoader.load(Dist.DEDICATED_SERVER);
        // Unlike the game's server start, no option flags are parsed: the only argument read is
        // the world folder, run/world when none is given.
        MinecraftServer server = MinecraftServer.start(Path.of(args.length > 0 ? args[0] : "run/world"));
        print("blocks", ForgeRegistries.BLOCKS);
        print("items", ForgeRegistries.ITEMS);
        print("entity types", ForgeRegistries.ENTITY_TYPES);
        print("creative tabs", ForgeRegistries.byName(Registries.f_279569_.m_135782_()));
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line.trim());
            } catch (IOException ignored) {
            }
            lines.add("stop");
        }, "console");
        reader.setDaemon(true);
        reader.start();
        System.out.println("Done. Type a command, or stop.");
        while (true) {
            long start = System.nanoTime();
            server.m_5705_(() -> true);
            for (String line; (line = lines.poll()) != null; ) {
                if (line.isEmpty()) continue;
                if (line.equals("stop")) {
                    server.stop();
                    System.out.println("Stopped.");
                    return;
                }
                CommandSourceStack console = new CommandSourceStack(server.m_129783_(), null);
                try {
                    server.commands().getDispatcher().execute(line.startsWith("/") ? line.substring(1) : line, console);
                } catch (Exception e) {
                    System.out.println("Command failed: " + e.getMessage());
                }
                for (Component message : console.output) System.out.println(message.getString());
            }
            // Sleeps for whatever remains of 50 ms after the tick and the commands, so ticks come
            // about 20 times a second, as in the game.
            TimeUnit.NANOSECONDS.sleep(Math.max(0, 50_000_000L - (System.nanoTime() - start)));
        }
    }

    @SuppressWarnings("unchecked")
    private static void print(String what, IForgeRegistry<?> registry) {
        Collection<?> values = registry.getValues();
        StringBuilder names = new StringBuilder();
        for (Object value : values) {
            var key = ((IForgeRegistry<Object>) registry).getKey(value);
            if (key != null && key.toString().startsWith("apocalypse_tnt:")) names.append(' ').append(key.m_135815_());
        }
        System.out.println(what + ": " + values.size() + " (mod:" + names + ")");
    }
}
