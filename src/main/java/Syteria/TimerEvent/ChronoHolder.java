/*
 * PlaceholderAPI expansion "chrono" that shows a leaderboard time as a coloured French duration.
 * onRequest reads the text after "#" as a 1-based rank, as "last" or as "me". It then looks up
 * that entry in the sorted Classement.ClassementTime list and splits its milliseconds into hours,
 * minutes, seconds and milliseconds.
 */
package Syteria.TimerEvent;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;

public class ChronoHolder extends PlaceholderExpansion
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
		return "chrono";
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
			
			// Rank 0, negative ranks, "me" for an unranked player and ranks past the end all give
			// "N/A". So does "last" on an empty list, which yields 0.
			if (ind <= 0 || Classement.ClassementTime.size() <= ind - 1)
				return NaN;
			
			long hours = 0, minutes = 0, seconds = 0, milliseconds = 0, timer = Classement.ClassementTime.get(ind-1);
			
	        // Example: 3723045 ms gives 45 ms, 3 s, 2 min and 1 h. Zero hours, minutes or seconds
	        // are left out, and "et" follows only the seconds part.
	        milliseconds = timer % 1000;
	        seconds = (timer / 1000) % 60;
	        minutes = (timer / 60000) % 60;
	        hours = (timer / (60*60*1000)) % 24;
	        return ((hours != 0) ? ChatColor.GOLD + "" + hours + " " + ChatColor.RED + "heure" + ((hours == 1) ? " " : "s ") : "")
	        			+ ((minutes != 0) ? ChatColor.GOLD + "" + minutes + " " + ChatColor.RED + "minute" + ((minutes == 1) ? " " : "s ") : "")
	        			+ ((seconds != 0) ? ChatColor.GOLD + "" + seconds + " " + ChatColor.RED + "seconde" + ((seconds == 1) ? " " : "s ") + ChatColor.RESET + "et " : "")
	        			+ ChatColor.GOLD + "" + milliseconds + " " + ChatColor.RED + "milliseconde" + ((milliseconds == 1) ? "" : "s") + ChatColor.RESET;
		}
		
		return NaN;
	}
}
