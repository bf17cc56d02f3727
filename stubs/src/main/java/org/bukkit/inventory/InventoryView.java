// Stand-in of the Bukkit API: an inventory as a player has it open, with its title.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public abstract class InventoryView
{
	public abstract Inventory getTopInventory();
	public abstract HumanEntity getPlayer();
	public abstract String getTitle();
}
