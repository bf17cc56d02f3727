// Stand-in server: an online player; what it receives is printed as "[name] ..." and kept for tests. Flying,
// the chestplate and the potion effects are what the typed lines set.
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffectType;

public class StandinPlayer extends StandinOfflinePlayer implements Player
{
	public final List<String> messages = new ArrayList<>();
	Location location;
	boolean flying;
	ItemStack chestplate;
	final Set<PotionEffectType> effects = new HashSet<>();
	private final InventoryView ownView = view(new StandinInventory(5, "Crafting"));
	private InventoryView openView = ownView;
	
	StandinPlayer(StandinServer server, UUID id, String name, Location location)
	{
		super(server, id, name);
		this.location = location;
	}
	
	synchronized void tell(String text)
	{
		messages.add(text);
		System.out.println("[" + getName() + "] " + text);
	}
	
	public void sendMessage(String message) { tell(message); }
	public boolean isOp() { return server.ops.contains(getUniqueId()); }
	public Location getLocation() { return location.clone(); }
	public boolean isFlying() { return flying; }
	public boolean hasPotionEffect(PotionEffectType type) { return effects.contains(type); }
	public boolean performCommand(String command) { return server.dispatchCommand(this, command); }
	/**
	 * Location, volume and pitch are ignored here; Bukkit plays the sound at that location, and
	 * here only its name is told.
	 */
	public void playSound(Location location, Sound sound, float volume, float pitch) { tell("sound " + sound); }
	
	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut)
	{
		tell("title \"" + title + "\" subtitle \"" + subtitle + "\" " + fadeIn + "/" + stay + "/" + fadeOut + " ticks");
	}
	
	public EntityEquipment getEquipment()
	{
		return new EntityEquipment()
		{
			public ItemStack getChestplate() { return chestplate; }
		};
	}
	
	public InventoryView getOpenInventory() { return openView; }
	
	public InventoryView openInventory(Inventory inventory)
	{
		// Bukkit first fires an open event that listeners can cancel; here the inventory always
		// opens and its items are told.
		openView = view(inventory);
		tell("opens " + openView.getTitle());
		for (int slot = 0; slot < inventory.getSize(); slot++)
		{
			ItemStack item = inventory.getItem(slot);
			if (item != null)
			{
				ItemMeta meta = item.getItemMeta();
				tell("  " + slot + " " + item.getType() + " " + meta.getDisplayName() + (meta.getLore() == null ? "" : " | " + String.join(" | ", meta.getLore())));
			}
		}
		return openView;
	}
	
	public void closeInventory()
	{
		// Unlike Bukkit, no close event reaches listeners here; the view just goes back to the
		// player's own.
		if (openView != ownView)
			tell("closes " + openView.getTitle());
		openView = ownView;
	}
	
	private InventoryView view(Inventory inventory)
	{
		return new InventoryView()
		{
			public Inventory getTopInventory() { return inventory; }
			public HumanEntity getPlayer() { return StandinPlayer.this; }
			public String getTitle() { return ((StandinInventory) inventory).title; }
		};
	}
}
