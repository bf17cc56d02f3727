// Stand-in of the Bukkit API (Spigot 1.20.4): static calls on the running server; only the members the plug-in calls.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit
{
	private static Server server;
	
	public static Server getServer()
	{
		return server;
	}
	
	/**
	 * Replaces any server already set, so each boot can install a new one; Bukkit's setServer
	 * throws once a server is set.
	 */
	public static void setServer(Server server)
	{
		Bukkit.server = server;
	}
	
	public static World getWorld(String name)
	{
		return server.getWorld(name);
	}
	
	public static ConsoleCommandSender getConsoleSender()
	{
		return server.getConsoleSender();
	}
	
	public static BukkitScheduler getScheduler()
	{
		return server.getScheduler();
	}
	
	public static Collection<? extends Player> getOnlinePlayers()
	{
		return server.getOnlinePlayers();
	}
	
	public static boolean dispatchCommand(CommandSender sender, String commandLine)
	{
		return server.dispatchCommand(sender, commandLine);
	}
	
	@Deprecated
	public static OfflinePlayer getOfflinePlayer(String name)
	{
		return server.getOfflinePlayer(name);
	}
	
	public static OfflinePlayer getOfflinePlayer(UUID id)
	{
		return server.getOfflinePlayer(id);
	}
	
	public static Inventory createInventory(InventoryHolder owner, int size, String title)
	{
		return server.createInventory(owner, size, title);
	}
}
