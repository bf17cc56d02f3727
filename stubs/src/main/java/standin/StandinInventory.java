// Stand-in server: an inventory of a given size, with the title it is shown under.
package standin;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class StandinInventory implements Inventory
{
	final String title;
	private final ItemStack[] items;
	
	public StandinInventory(int size, String title)
	{
		items = new ItemStack[size];
		this.title = title;
	}
	
	public int getSize() { return items.length; }
	public ItemStack getItem(int index) { return items[index]; }
	public void setItem(int index, ItemStack item) { items[index] = item; }
}
