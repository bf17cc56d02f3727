/*
 * PlaceholderAPI expansion "chronoName" that returns the player name at a leaderboard position,
 * picked by "#" plus a 1-based rank, "last" or "me". It uses the same lookup as the time
 * placeholders, so a name and a time at the same rank belong together.
 */
package Syteria.TimerEvent;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

public class ChronoNameHolder extends PlaceholderExpansion
{
	String NaN = "N/A";
	
	@Override
	public String getAuthor()
	{
		return "Syteria";
	}
	
	@Override
	public String getIdentifier()
	{
		return "chronoName";
	}
	
	@Override
	public String getVersion()
	{
		return "1.0.0";
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public String onRequest(OfflinePlayer p, String params)
	{
		if (params.startsWith("#"))
		{
			String tmp = "";
			for (int i = 1; i < params.length(); i++)
				tmp += params.charAt(i);
			
			int ind = -1;
			
			try
			{
				ind = Integer.parseInt(tmp);
			}
			catch (NumberFormatException nfe)
			{
				if (tmp.equalsIgnoreCase("last"))
					ind = Classement.ClassementName.size();
				else if (tmp.equalsIgnoreCase("me"))
					ind = (Classement.ClassementName.contains(p)) ? Classement.ClassementName.indexOf(p) + 1 : -1;
				else
					return NaN;
			}
			
			
			// The bounds check keeps rank 0, negative ranks and ranks past the end from indexing
			// the list; those give "N/A".
			return (ind > 0 && Classement.ClassementName.size() > ind - 1) ? Classement.ClassementName.get(ind-1).getName() : NaN;
			
		}
		
		return NaN;
	}
}
