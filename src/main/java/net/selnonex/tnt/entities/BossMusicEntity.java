/*
 * Lets an entity report whether its boss music is currently playing.
 */
package net.selnonex.tnt.entities;

public interface BossMusicEntity {
	boolean isMusicPlaying();
}
