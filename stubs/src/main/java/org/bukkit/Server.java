// Stand-in of the Bukkit API: the server; standin.StandinServer implements it.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Declares only a few of the methods of Bukkit's Server, so the plug-in can call no others here.
 */
public interface Server
{
	PluginManager getPluginManager();
	World getWorld(String name);
	ConsoleCommandSender getConsoleSender();
	BukkitScheduler getScheduler();
	Collection<? extends Player> getOnlinePlayers();
	boolean dispatchCommand(CommandSender sender, String commandLine);
	OfflinePlayer getOfflinePlayer(String name);
	OfflinePlayer getOfflinePlayer(UUID id);
	Inventory createInventory(InventoryHolder owner, int size, String title);
}
