package Syteria.api;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

/**
 * Plays a sound to one player, where the player stands.
 */
public class Sounds
{
	private Player p;
	
	public Sounds(Player p)
	{
		this.p = p;
	}
	
	public void playSound(Sound sound)
	{
		p.playSound(p.getLocation(), sound, 1, 1);
	}
}
