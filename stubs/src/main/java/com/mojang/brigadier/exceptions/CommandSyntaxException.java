// Host stand-in (not the game): plain stand-in of CommandSyntaxException for the mod's build and tests.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}
