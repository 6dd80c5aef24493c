// Host stand-in (not the game): plain stand-in of CommandContext for the mod's build and tests.
package com.mojang.brigadier.context;

/** The source and the whole input of one command run. */
public class CommandContext<S> {
    private final S source;
    private final String input;

    public CommandContext(S source, String input) {
        this.source = source;
        this.input = input;
    }

    public S getSource() { return source; }

    public String getInput() { return input; }
}
