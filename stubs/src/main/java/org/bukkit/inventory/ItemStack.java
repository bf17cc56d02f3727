// Stand-in of the Bukkit API: an item; its meta is handed out and taken back as copies.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

import standin.StandinMeta;

public class ItemStack
{
	private final Material type;
	private ItemMeta meta;
	
	public ItemStack(Material type)
	{
		this.type = type;
		meta = StandinMeta.of(type);
	}
	
	public Material getType()
	{
		return type;
	}
	
	public ItemMeta getItemMeta()
	{
		return meta.clone();
	}
	
	public boolean setItemMeta(ItemMeta itemMeta)
	{
		meta = itemMeta.clone();
		return true;
	}
}
