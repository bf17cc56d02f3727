/*
 * PlaceholderAPI expansion "chronoRank" that does the reverse lookup. From "#last", "#me" or "#"
 * plus a player name, it finds the player in Classement.ClassementName and returns that player's
 * 1-based position with a French ordinal suffix.
 */
package Syteria.TimerEvent;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

public class ChronoRankHolder extends PlaceholderExpansion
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
		return "chronoRank";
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
			OfflinePlayer ptmp = null;
			for (int i = 1; i < params.length(); i++)
				tmp += params.charAt(i);
			
			if (tmp.equalsIgnoreCase("last"))
			{
				if (!Classement.ClassementName.isEmpty())
					ptmp = Classement.ClassementName.get(Classement.ClassementName.size() - 1);
			}
			else if (tmp.equalsIgnoreCase("me"))
			{
				if (Classement.ClassementName.contains(p))
					ptmp = p;
			}
			else
			{
				// Names match without regard to case, and the first match wins. A name that is not
				// on the board leaves ptmp null and gives "N/A".
				for (OfflinePlayer ptmp2 : Classement.ClassementName)
				{
					if (ptmp2.getName().equalsIgnoreCase(tmp))
					{
						ptmp = ptmp2;
						break;
					}
				}
			}
			if (ptmp == null)
				return NaN;
			
			int ind = Classement.ClassementName.indexOf(ptmp)+1;
			// Example: index 0 becomes "1er" and index 4 becomes "5ème".
			return "" + ind + ((ind == 1) ? "er" : "ème");
			
		}
		
		return NaN;
	}
}
