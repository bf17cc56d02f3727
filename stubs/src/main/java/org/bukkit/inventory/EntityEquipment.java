// Stand-in of the Bukkit API: what an entity wears.
package org.bukkit.inventory;

public interface EntityEquipment
{
	ItemStack getChestplate();
}
