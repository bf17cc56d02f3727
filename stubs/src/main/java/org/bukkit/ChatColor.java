// Stand-in of the Bukkit API: chat colours and formats; toString gives "§" and the code.
package org.bukkit;

public enum ChatColor
{
	GOLD('6'), RED('c'), DARK_PURPLE('5'), BOLD('l'), RESET('r');
	
	private final char code;
	
	ChatColor(char code)
	{
		this.code = code;
	}
	
	@Override
	public String toString()
	{
		return "\u00a7" + code;
	}
}
