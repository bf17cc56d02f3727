// Stand-in of the Bukkit API: the server's console.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender
{
}
