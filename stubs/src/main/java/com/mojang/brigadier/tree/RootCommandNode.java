// Host stand-in (not the game): plain stand-in of RootCommandNode for the mod's build and tests.
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() { super(null); }

    @Override
    public String getName() { return ""; }
}
