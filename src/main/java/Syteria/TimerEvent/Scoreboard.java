/*
 * Shows the ranking from Classement as paged 54-slot chests of player heads, 36 to a page, and
 * handles clicks in those views. openScoreboard works out the page count and how many heads the
 * requested page holds. createInventory then fills the leading slots with heads and adds fixed
 * controls: previous at 48, a paper page marker at 49, next at 50 and a close door at 53. The
 * click handler recognises the view by its title prefix, reads the current page back from the
 * paper's name and reopens the neighbouring page.
 */
package Syteria.TimerEvent;

import Syteria.api.Sounds;

import java.util.ArrayList;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class Scoreboard implements Listener {

	/**
	 * Heads take slots 0 to defaultSize-1, so this must stay at or below 48 to keep clear of the
	 * control slots.
	 */
	static int defaultSize = 36;
	
	public static void openScoreboard(Player p, int page) {
		
		// Rounded up, with one page for an empty ranking. For example, 36 entries give 1 full page, and
		// 40 entries give 2 pages, the last one holding 4 heads.
		int nbPages = (Classement.ClassementName.size() - 1) / defaultSize + 1;
		// Only the last page is short. With an empty ranking, nbPages is (-1)/36+1 = 1 and this
		// gives (-1)%36+1 = 0, so no heads are read.
		int invSize = (page == nbPages)?(Classement.ClassementName.size() - 1) % defaultSize + 1:defaultSize;
		Inventory inv = createInventory(invSize, page, nbPages);
		
		if (p.getOpenInventory() != null) {
			p.openInventory(inv);
			new Sounds(p).playSound(Sound.BLOCK_NOTE_BLOCK_PLING);
		}
	}
	
	@EventHandler
	public void onClickInventoryEvent(InventoryClickEvent e) {
		
		if (e.getView().getTitle().startsWith("§c[§6TimerEvent§c]")) {
			// Every click in these views is cancelled, so no item can be taken out, and
			// shift-clicks get no further handling.
			e.setCancelled(true);
			
			if (!e.getClick().isShiftClick()) {
				ItemStack currentItem = null;
				
				// Clicking an empty slot or an item without meta throws NullPointerException in
				// this block, and it is caught and ignored.
				try {
					currentItem = e.getCurrentItem();
					Player p = (Player) e.getWhoClicked();
					
					if (currentItem.getItemMeta().getDisplayName().equalsIgnoreCase("§cRetour")) {
						p.closeInventory();
						new Sounds(p).playSound(Sound.BLOCK_NOTE_BLOCK_BASS);
					} else if (currentItem.getItemMeta().getDisplayName().equalsIgnoreCase("§a>>") || currentItem.getItemMeta().getDisplayName().equalsIgnoreCase("§c<<")) {
						// Slot 49 holds the paper named after the current page. The grey arrows on
						// the first or last page are named §7<< and §7>>, so they match neither
						// test and cause no paging.
						String name = e.getInventory().getItem(49).getItemMeta().getDisplayName();
						int page = 0;
						
						try {
							// The page item's name carries a colour prefix before the number
							page = Integer.parseInt(name.replace("§r", ""));
							if (currentItem.getItemMeta().getDisplayName().equalsIgnoreCase("§a>>"))
								page++;
							else
								page--;
							openScoreboard(p, page);
						} catch (NumberFormatException ex) {}
					}
					
				} catch (NullPointerException ex) {}
			}
		}
	}
	
	public static Inventory createInventory(int invSize, int page, int nbPages) {
		
		// The title begins with the prefix the click handler tests for, so changing one means
		// changing both.
		Inventory inv = Bukkit.createInventory(null, 54, "§c[§6TimerEvent§c]   §5"+page+"§6/§c"+nbPages);
		
		ArrayList<String> desc;
		OfflinePlayer p2;
		ItemStack head;
		SkullMeta headM;
		
		// -- Affichage des joueurs classés --
		
		// "t" c'est pour compter le classement des joueurs
		int t = (page-1)*defaultSize;
		
		// t is the zero-based ranking index: page 2 starts at 36, so its first head shows rank 37.
		// ClassementName and ClassementTime are read at the same index.
		for (int i = 0; i < invSize; i++) {
			desc = new ArrayList<String>();
			
			p2 = Classement.ClassementName.get(t);
			head = new ItemStack(Material.PLAYER_HEAD);
			headM = (SkullMeta) head.getItemMeta();
			headM.setOwningPlayer(p2);
			// Rank 1 gets a framed dark red name, ranks 2 and 3 a plain dark red one and the rest
			// blue, and the rank line in the lore follows the same split.
			headM.setDisplayName((t+1 == 1)?"§4§k§la§r §4§l"+p2.getName()+" §4§k§la§r":(t+1 < 4)?"§4§l"+p2.getName():"§9§l"+p2.getName());
			desc.add("§6Classement : "+((t+1 == 1)?"§4§l1er§r":(t+1 < 4)?"§4"+(t+1)+"ème§r":"§5"+(t+1)+"ème§r"));
			desc.add("");
			desc.add("§6Score : §5"+Classement.ClassementTime.get(t));
			desc.add("");
			// Left as a placeholder for rank t+1 and resolved with the other lines by
			// PlaceholderAPI.setPlaceholders for p2.
			desc.add("§6Temps : §5"+"%chrono_#"+(t+1)+"%");
			headM.setLore(PlaceholderAPI.setPlaceholders(p2, desc));
			head.setItemMeta(headM);
			
			inv.setItem(i, head);
			t++;
		}
		
		// -- Item "Retour" --
		ItemStack door = new ItemStack(Material.DARK_OAK_DOOR);
		ItemMeta doorM = door.getItemMeta();
		doorM.setDisplayName("§cRetour");
		door.setItemMeta(doorM);
		inv.setItem(53, door);
		
		// -- Item "->" --
		ItemStack right = new ItemStack((page == nbPages)?Material.LIGHT_GRAY_WOOL:Material.LIME_WOOL);
		ItemMeta rightM = right.getItemMeta();
		rightM.setDisplayName((page == nbPages)?"§7>>":"§a>>");
		right.setItemMeta(rightM);
		inv.setItem(50, right);
		// -- Item "<-" --
		ItemStack left = new ItemStack((page == 1)?Material.LIGHT_GRAY_WOOL:Material.RED_WOOL);
		ItemMeta leftM = right.getItemMeta();
		leftM.setDisplayName((page == 1)?"§7<<":"§c<<");
		left.setItemMeta(leftM);
		inv.setItem(48, left);
		
		// -- Item "Feuille" --
		ItemStack sheet = new ItemStack(Material.PAPER);
		ItemMeta sheetM = sheet.getItemMeta();
		// The §r prefix is what the click handler strips before parsing the page number.
		sheetM.setDisplayName("§r"+page);
		sheet.setItemMeta(sheetM);
		inv.setItem(49, sheet);
		
		// -- Return --
		return inv;
	}
}
