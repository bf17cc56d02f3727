// Stand-in server: an item's meta (name and lore), and a player's head's meta, which also has an owner.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class StandinMeta implements ItemMeta
{
	private String displayName;
	private List<String> lore;
	
	public static ItemMeta of(Material type)
	{
		// Only heads get a special meta here; Bukkit gives many materials their own, such as
		// potions or books.
		return type == Material.PLAYER_HEAD ? new Skull() : new StandinMeta();
	}
	
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String name) { displayName = name; }
	public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
	public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }
	
	@Override
	public StandinMeta clone()
	{
		try
		{
			return (StandinMeta) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new AssertionError(e);
		}
	}
	
	static class Skull extends StandinMeta implements SkullMeta
	{
		private OfflinePlayer owner;
		
		public OfflinePlayer getOwningPlayer() { return owner; }
		
		public boolean setOwningPlayer(OfflinePlayer owner)
		{
			this.owner = owner;
			return true;
		}
	}
}
