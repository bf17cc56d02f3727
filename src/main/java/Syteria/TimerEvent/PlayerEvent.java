/*
 * Enforces the rules for a timed run between the two points held in Classement. Moving into the
 * start box starts the timer for a player who is not flying, wearing elytra or under a speed or
 * jump effect. While the player's name is in Classement.TimerList, breaking any of those rules
 * resets the run through "te reset", and reaching the end box stops it through endTimer. Operators
 * skip every check. Join and quit keep the shared antiSpamList and TimerList in step with who is
 * online, and command preprocessing cancels or punishes /tp and /home use.
 */
package Syteria.TimerEvent;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.potion.PotionEffectType;

public class PlayerEvent implements Listener {

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		
		Player p = e.getPlayer();
		
		// Creates the player's AntiSpamTask unless one already exists under that name; onQuit
		// removes it again, so each session gets its own task.
		if (!Main.getInstance().antiSpamList.containsKey(p.getName()))
			Main.getInstance().antiSpamList.put(p.getName(), new AntiSpamTask(p));
		
		// Ranking entries are matched by name, ignoring case, and replaced by the live Player
		// object, so ranking views use the current player.
		for (int i = 0; i < Classement.ClassementName.size(); i++) {
			if (Classement.ClassementName.get(i).getName().equalsIgnoreCase(p.getName())) {
				Classement.ClassementName.set(i, p);
			}
		}
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		
		Player p = e.getPlayer();
		
		// Leaving drops any running timer, so a run cannot be resumed after rejoining.
		if (Classement.TimerList.containsKey(p.getName()))
			Classement.TimerList.remove(p.getName());
		
		if (Main.getInstance().antiSpamList.containsKey(p.getName()))
			Main.getInstance().antiSpamList.remove(p.getName());
	}
	
	/**
	 * MOVEMENT EVENT
	 */
	@EventHandler
	public void onPlayerMoveEvent(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		// The destination of the move is tested, not its origin, so the zone checks fire on the
		// move that enters a zone.
		Location loc = e.getTo();
		
		if (Classement.TEEnabled) {
			// Stays null when the player has no map entry, and every use below checks for that.
			AntiSpamTask ast = null;
			if (Main.getInstance().antiSpamList.containsKey(p.getName()))
				ast = Main.getInstance().antiSpamList.get(p.getName());
			
			// If player enters the starting point
				if (loc.getX() >= Classement.locStart.getBlockX() && loc.getX() <= Classement.locStart.getBlockX()+1) {
					// With the X test above and the Z test below, this forms the start box. For
					// example, locStart at block (10, 64, -5) accepts X from 10.0 to 11.0 and Z
					// from -5.0 to -4.0, both inclusive, and Y from 64.0 up to but not including
					// 66.0.
					if (loc.getY() >= Classement.locStart.getBlockY() && loc.getY() < Classement.locStart.getBlockY()+2) {
						if (loc.getZ() >= Classement.locStart.getBlockZ() && loc.getZ() <= Classement.locStart.getBlockZ()+1) {
							
							// Operators start with no checks. Each rule check below clears
							// canStart on its own, so every broken rule gets its own message.
							if (!p.isOp()) {
								boolean canStart = true;
								// Fly is not allowed
								if (p.isFlying()) {
									// Warnings in the start zone are sent only while getCanASTRun
									// returns true, because this handler runs on every move inside
									// the zone.
									if (ast != null)
										if (ast.getCanASTRun())
											p.sendMessage("§c[§6TimerEvent§c] §r: §cIl est interdit de voler !");
									canStart = false;
								}
								// Elytras are not allowed
								if (p.getEquipment().getChestplate() != null)
									if (p.getEquipment().getChestplate().getType() == Material.ELYTRA) {
										if (ast != null)
											if (ast.getCanASTRun())
												p.sendMessage("§c[§6TimerEvent§c] §r: §cIl est interdit d'utiliser les Elytras !");
										canStart = false;
									}
								// Potion of Speed is not allowed
								if (p.hasPotionEffect(PotionEffectType.SPEED)) {
									if (ast != null)
										if (ast.getCanASTRun())
											p.sendMessage("§c[§6TimerEvent§c] §r: §cIl est interdit d'utiliser une potion de vitesse !");
									canStart = false;
								}
								// Potion of Jump is not allowed
								if (p.hasPotionEffect(PotionEffectType.JUMP)) {
									if (ast != null)
										if (ast.getCanASTRun())
											p.sendMessage("§c[§6TimerEvent§c] §r: §cIl est interdit d'utiliser une potion de saut !");
									canStart = false;
								}
								
								// If player hasn't broken any rules
								if (canStart)
									Classement.startTimer(p);
								else {
									// A refused start calls antiSpam, and a timer that is already
									// running is reset through the te command rather than by
									// editing TimerList directly.
									if (ast != null)
										if (ast.getCanASTRun())
											ast.antiSpam();
									if (Classement.TimerList.containsKey(p.getName()))
										p.performCommand("te reset");
								}
							} else
								Classement.startTimer(p);
						}
					}
				}
				
				// While the timer is running, breaking a rule resets it
				if (Classement.TimerList.containsKey(p.getName())) {
					// Runs on every move of a timed non-operator, including the move that just
					// started the timer, and these messages are not held back by the anti-spam
					// task.
					if (!p.isOp()) {
						boolean hasBrokeRules = false;
						// Fly is not allowed
						if (p.isFlying()) {
							p.sendMessage("§c[§6TimerEvent§c] §r: §cIl est interdit de voler !");
							hasBrokeRules = true;
						}
						// Elytras are not allowed
						if (p.getEquipment().getChestplate() != null)
							if (p.getEquipment().getChestplate().getType() == Material.ELYTRA) {
								p.sendMessage("§c[§6TimerEvent§c] §r: §cIl est interdit d'utiliser les Elytras !");
								hasBrokeRules = true;
							}
						// Potion of Speed is not allowed
						if (p.hasPotionEffect(PotionEffectType.SPEED)) {
							p.sendMessage("§c[§6TimerEvent§c] §r: §cIl est interdit d'utiliser une potion de vitesse !");
							hasBrokeRules = true;
						}
						// Potion of Jump is not allowed
						if (p.hasPotionEffect(PotionEffectType.JUMP)) {
							p.sendMessage("§c[§6TimerEvent§c] §r: §cIl est interdit d'utiliser une potion de saut !");
							hasBrokeRules = true;
						}
						
						if (hasBrokeRules)
							p.performCommand("te reset");
					}
				}
				
			// If player enters the ending point
				if (loc.getX() >= Classement.locEnd.getBlockX() && loc.getX() <= Classement.locEnd.getBlockX()+1) {
					// Same box test as the start zone, applied to locEnd.
					if (loc.getY() >= Classement.locEnd.getBlockY() && loc.getY() < Classement.locEnd.getBlockY()+2) {
						if (loc.getZ() >= Classement.locEnd.getBlockZ() && loc.getZ() <= Classement.locEnd.getBlockZ()+1) {
							// If the timer did not start from the starting point, stop here
							if (Classement.TimerList.containsKey(p.getName())) {
								

								// A non-operator who breaks a rule on the move into the finish is
								// reset instead of being recorded by endTimer.
								if (!p.isOp()) {
									boolean hasBrokeRules = false;
									// Fly is not allowed
									if (p.isFlying()) {
										p.sendMessage("§c[§6TimerEvent§c] §r: §cIl est interdit de voler !");
										hasBrokeRules = true;
									}
									// Elytras are not allowed
									if (p.getEquipment().getChestplate() != null)
										if (p.getEquipment().getChestplate().getType() == Material.ELYTRA) {
											p.sendMessage("§c[§6TimerEvent§c] §r: §cIl est interdit d'utiliser les Elytras !");
											hasBrokeRules = true;
										}
									// Potion of Speed is not allowed
									if (p.hasPotionEffect(PotionEffectType.SPEED)) {
										p.sendMessage("§c[§6TimerEvent§c] §r: §cIl est interdit d'utiliser une potion de vitesse !");
										hasBrokeRules = true;
									}
									// Potion of Jump is not allowed
									if (p.hasPotionEffect(PotionEffectType.JUMP)) {
										p.sendMessage("§c[§6TimerEvent§c] §r: §cIl est interdit d'utiliser une potion de saut !");
										hasBrokeRules = true;
									}
									
									if (hasBrokeRules)
										p.performCommand("te reset");
									else
										Classement.endTimer(p);
								} else
									Classement.endTimer(p);
								
							}
						}
					}
				}
			
		}
	}
	
	/**
	 * PLAYERCOMMANDPREPROCESSEVENT EVENT
	 */
	@EventHandler
	public void onPlayerCommandPreprocessEvent(PlayerCommandPreprocessEvent e) {
		Player p = e.getPlayer();
		// Splits the raw message on single spaces. Consecutive spaces give empty tokens, and msg
		// always gets at least one element, so msg.get(0) below exists.
		ArrayList<String> msg = new ArrayList<String>();
		String tmp = "";
		for (char c : e.getMessage().toCharArray()) {
			if (c == ' ') {
				msg.add(tmp);
				tmp = "";
			} else {
				tmp+=c;
			}
		}
		msg.add(tmp);
		
		// If /tp or /home is used to teleport players to starting point
		if (Classement.TEEnabled)
			if (!p.isOp()) {
				// This is a prefix match on the label, in any case and without a "plugin:" prefix, so
				// any command starting with "/tp" or "/home" is caught.
				String label = msg.get(0).toLowerCase().replaceFirst("^/[^:]*:", "/");
				if (label.startsWith("/tp") || label.startsWith("/home")) {
					Location loc = p.getLocation();
					// Compares the player's current block, not the teleport target, with the start
					// block. For example, standing at (10.7, 64.0, -5.2) with locStart at block
					// (10, 64, -5) cancels the command.
					if ((loc.getBlockX() == Classement.locStart.getBlockX()) && (loc.getBlockY() == Classement.locStart.getBlockY()) && (loc.getBlockZ() == Classement.locStart.getBlockZ())) {
						p.sendMessage("§c[§6TimerEvent§c] §r: §cIl est interdit de se téléporter !");
						p.sendMessage("§c[§6TimerEvent§c] §r: Téléportation §cannulée");
						if (Classement.TimerList.containsKey(p.getName()))
							p.performCommand("te reset");
						e.setCancelled(true);
					} else
						if (Classement.TimerList.containsKey(p.getName())) {
							p.sendMessage("§c[§6TimerEvent§c] §r: §cIl est interdit de se téléporter !");
							p.performCommand("te reset");
						}
				}
			}
	}
}
