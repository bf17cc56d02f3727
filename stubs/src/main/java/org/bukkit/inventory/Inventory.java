// Stand-in of the Bukkit API: slots that hold items.
package org.bukkit.inventory;

public interface Inventory
{
	int getSize();
	ItemStack getItem(int index);
	void setItem(int index, ItemStack item);
}
