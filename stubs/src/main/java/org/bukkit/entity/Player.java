// Stand-in of the Bukkit API: an online player.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffectType;

/**
 * Only a handful of Bukkit's Player methods are declared in this stub.
 */
public interface Player extends HumanEntity, OfflinePlayer, CommandSender
{
	String getName();
	Location getLocation();
	boolean isFlying();
	EntityEquipment getEquipment();
	boolean hasPotionEffect(PotionEffectType type);
	boolean performCommand(String command);
	void playSound(Location location, Sound sound, float volume, float pitch);
	void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
}
