package Syteria.api;

import org.bukkit.entity.Player;

/**
 * Shows a title and a subtitle, each with its own fade-in, stay and fade-out, in ticks.
 */
public class Title
{
	public static void sendTitle(Player p, String title, int titleFadeIn, int titleStay, int titleFadeOut, String subtitle, int subtitleFadeIn, int subtitleStay, int subtitleFadeOut)
	{
		p.sendTitle(title, null, titleFadeIn, titleStay, titleFadeOut);
		p.sendTitle(null, subtitle, subtitleFadeIn, subtitleStay, subtitleFadeOut);
	}
}
