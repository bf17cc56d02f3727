// Stand-in of the Bukkit API: how a slot was clicked.
package org.bukkit.event.inventory;

public enum ClickType
{
	LEFT, SHIFT_LEFT;
	
	public boolean isShiftClick()
	{
		return this == SHIFT_LEFT;
	}
}
