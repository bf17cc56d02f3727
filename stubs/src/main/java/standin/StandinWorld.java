// Stand-in server: a world, known by its name.
package standin;

import org.bukkit.World;

public record StandinWorld(String name) implements World
{
	public String getName()
	{
		return name;
	}
}
