// Stand-in of the Bukkit API: the materials the plug-in names.
package org.bukkit;

public enum Material
{
	ELYTRA, PLAYER_HEAD, DARK_OAK_DOOR, LIGHT_GRAY_WOOL, LIME_WOOL, RED_WOOL, PAPER
}
