// Stand-in of the Bukkit API: a player clicks a slot of the inventory it has open.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable
{
	private final InventoryView view;
	private final int slot;
	private final ClickType click;
	private boolean cancel;
	
	public InventoryClickEvent(InventoryView view, int slot, ClickType click)
	{
		this.view = view;
		this.slot = slot;
		this.click = click;
	}
	
	public InventoryView getView() { return view; }
	public Inventory getInventory() { return view.getTopInventory(); }
	public HumanEntity getWhoClicked() { return view.getPlayer(); }
	public ClickType getClick() { return click; }
	/**
	 * Reads only the top inventory; Bukkit reads the view's raw slot, which may lie in the
	 * player's own inventory.
	 */
	public ItemStack getCurrentItem() { return getInventory().getItem(slot); }
	public boolean isCancelled() { return cancel; }
	public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
