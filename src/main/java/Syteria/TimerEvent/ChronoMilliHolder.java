/*
 * PlaceholderAPI expansion "chronoMilli" that returns the raw millisecond time of a leaderboard
 * entry. The entry is chosen by "#" plus a 1-based rank, "last" or "me". Any other parameter, a
 * rank out of range or an unranked player gives "N/A".
 */
package Syteria.TimerEvent;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

public class ChronoMilliHolder extends PlaceholderExpansion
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
		return "chronoMilli";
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
					ind = Classement.ClassementTime.size();
				else if (tmp.equalsIgnoreCase("me"))
					ind = (Classement.ClassementName.contains(p)) ? Classement.ClassementName.indexOf(p) + 1 : -1;
				else
					return NaN;
			}
			
			// Rank 1 maps to index 0, the fastest time, so "#3" prints the third time as a plain
			// number.
			return (ind > 0 && Classement.ClassementTime.size() > ind - 1) ? Classement.ClassementTime.get(ind-1).toString() : NaN;
			
		}
		
		return NaN;
	}
}
