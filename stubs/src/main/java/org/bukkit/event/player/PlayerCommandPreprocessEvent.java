// Stand-in of the Bukkit API: a player has typed a command, which runs unless this is cancelled.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerCommandPreprocessEvent extends PlayerEvent implements Cancellable
{
	private final String message;
	private boolean cancel;
	
	public PlayerCommandPreprocessEvent(Player player, String message)
	{
		super(player);
		this.message = message;
	}
	
	public String getMessage() { return message; }
	public boolean isCancelled() { return cancel; }
	public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
