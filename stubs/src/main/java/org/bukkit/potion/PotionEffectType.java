// Stand-in of the Bukkit API: kinds of potion effect.
package org.bukkit.potion;

public class PotionEffectType
{
	public static final PotionEffectType SPEED = new PotionEffectType(), JUMP = new PotionEffectType();
	
	private PotionEffectType()
	{
	}
}
