// Stand-in of PlaceholderAPI: an expansion answers the placeholders %identifier_params%.
package me.clip.placeholderapi.expansion;

import org.bukkit.OfflinePlayer;

import me.clip.placeholderapi.PlaceholderAPI;

public abstract class PlaceholderExpansion
{
	public abstract String getIdentifier();
	public abstract String getAuthor();
	public abstract String getVersion();
	
	public String onRequest(OfflinePlayer player, String params)
	{
		return null;
	}
	
	/**
	 * Always true here; PlaceholderAPI's register can refuse and return false.
	 */
	public boolean register()
	{
		return PlaceholderAPI.registerExpansion(this);
	}
}
