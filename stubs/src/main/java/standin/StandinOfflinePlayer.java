// Stand-in server: a player as the server knows it, online or not; equal to any form of it with the same UUID.
package standin;

import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class StandinOfflinePlayer implements OfflinePlayer
{
	final StandinServer server;
	private final UUID id;
	private final String name;
	
	StandinOfflinePlayer(StandinServer server, UUID id, String name)
	{
		this.server = server;
		this.id = id;
		this.name = name;
	}
	
	public String getName() { return name; }
	public UUID getUniqueId() { return id; }
	public boolean isOnline() { return getPlayer() != null; }
	public boolean hasPlayedBefore() { return server.known.containsKey(id); }
	public Player getPlayer() { return server.online.get(id); }
	
	@Override
	public boolean equals(Object o)
	{
		return o instanceof OfflinePlayer && id.equals(((OfflinePlayer) o).getUniqueId());
	}
	
	@Override
	public int hashCode()
	{
		return id.hashCode();
	}
}
