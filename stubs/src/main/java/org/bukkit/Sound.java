// Stand-in of the Bukkit API: the sounds the plug-in plays.
package org.bukkit;

public enum Sound
{
	BLOCK_NOTE_BLOCK_PLING, BLOCK_NOTE_BLOCK_BASS, BLOCK_BEEHIVE_EXIT, ENTITY_FIREWORK_ROCKET_LARGE_BLAST
}
