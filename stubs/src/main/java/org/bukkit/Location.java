// Stand-in of the Bukkit API: a place in a world.
package org.bukkit;

/**
 * Lacks Bukkit's yaw, pitch and value equals, so equal places compare unequal.
 */
public class Location implements Cloneable
{
	private World world;
	private double x, y, z;
	
	public Location(World world, double x, double y, double z)
	{
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public World getWorld() { return world; }
	public void setWorld(World world) { this.world = world; }
	public double getX() { return x; }
	public void setX(double x) { this.x = x; }
	public double getY() { return y; }
	public void setY(double y) { this.y = y; }
	public double getZ() { return z; }
	public void setZ(double z) { this.z = z; }
	public int getBlockX() { return (int) Math.floor(x); }
	public int getBlockY() { return (int) Math.floor(y); }
	public int getBlockZ() { return (int) Math.floor(z); }
	
	@Override
	public Location clone()
	{
		return new Location(world, x, y, z);
	}
}
