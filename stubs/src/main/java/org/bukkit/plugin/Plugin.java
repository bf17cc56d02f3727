// Stand-in of the Bukkit API: a plug-in the server has loaded.
package org.bukkit.plugin;

public interface Plugin
{
	String getName();
	void onEnable();
	void onDisable();
}
