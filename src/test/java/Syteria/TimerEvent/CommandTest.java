package Syteria.TimerEvent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class CommandTest extends StandinTest
{
	static final String TE = "§c[§6TimerEvent§c] §r: ";
	
	@Test
	void statusForPlayersAndConsole()
	{
		assertEquals(List.of(TE + "Actuellement §cdésactivé"), type(join("Bob"), "Bob: /te"));
		console("te on");
		assertEquals(List.of("[TimerEvent] : activé"), console("te"));
	}
	
	@Test
	void onAndOffFlipTheFlagAndSaveTheFile() throws Exception
	{
		StandinPlayer alice = op("Alice");
		assertEquals(List.of(TE + "§5TE §rest désormais §aactivé"), type(alice, "Alice: /te on"));
		assertEquals(List.of("§cErreur, TE est déjà activé"), console("te on"));
		// A running timer, so the test can see that turning TE off drops every timer.
		Classement.TimerList.put("Alice", 0L);
		List<String> off = type(alice, "Alice: /te off");
		assertEquals(TE + "§5TE §rest désormais §cdésactivé", off.get(0));
		assertTrue(off.get(1).startsWith(TE + "§5Ecriture §rdu fichier §aen "));
		assertFalse(Classement.TEEnabled);
		assertTrue(Classement.TimerList.isEmpty());
		// The fifth line of the file is the on flag, as FileTest shows, so false between two
		// newlines means the flag was written.
		assertTrue(file().contains("\nfalse\n"));
		assertEquals(List.of("§cErreur, TE est déjà désactivé"), type(alice, "Alice: /te off"));
		
		console("te on");
		new File(Classement.ClassementFileName).delete();
		assertEquals("[TimerEvent] : TE est désormais désactivé", console("te off").get(0));
		assertTrue(file().contains("\nfalse\n"));
	}
	
	@Test
	void startAndEndByCommandScoreTheRun() throws Exception
	{
		StandinPlayer alice = op("Alice");
		// Each title line is one of the two sendTitle calls that Title.sendTitle makes, and each
		// call leaves the other text null.
		assertEquals(List.of(TE + "Lancement du §ctimer §r!", "title \"\" subtitle \"null\" 20/20/20 ticks",
				"title \"null\" subtitle \"§6§lGO !\" 5/20/5 ticks", "sound BLOCK_NOTE_BLOCK_PLING"), type(alice, "Alice: /te start"));
		// Starting 3723000 ms ago makes the run 1 h 2 min 3 s, so the score is 3723000 to 3723009,
		// depending on the milliseconds the command takes; each regex quotes the fixed text and
		// leaves the last digit free.
		Classement.TimerList.put("Alice", System.currentTimeMillis() - 3723000);
		List<String> end = type(alice, "Alice: /te end");
		assertEquals(TE + "Fin du §ctimer §r!", end.get(0));
		assertTrue(end.get(1).matches("\\Q" + TE + "Score = §5\\E372300\\d §rmillisecondes !"), end.get(1));
		assertTrue(end.get(3).matches("\\Q" + TE + "Vous avez mit §61 §cheure §62 §cminutes §63 §csecondes §ret §6\\E\\d §cmillisecondes? §r!"), end.get(3));
		assertEquals(List.of(alice), Classement.ClassementName);
		assertTrue(file().contains(alice.getUniqueId() + " 372300"));
		assertFalse(Classement.TimerList.containsKey("Alice"));
	}
	
	@Test
	void endKeepsTheBestTimeWhileAddReplacesIt() throws Exception
	{
		StandinPlayer alice = op("Alice");
		// A stored 1 ms beats the real run of at least 20 ms, so end keeps it; add then stores
		// 50000 even though it is worse.
		type(alice, "Alice: /te add Alice 1");
		type(alice, "Alice: /te start");
		Thread.sleep(20);
		type(alice, "Alice: /te end");
		assertEquals(List.of(1L), Classement.ClassementTime);
		type(alice, "Alice: /te add Alice 50000");
		assertEquals(List.of(50000L), Classement.ClassementTime);
	}
	
	@Test
	void timesAreCappedUnderOneDay()
	{
		StandinPlayer alice = op("Alice");
		// 86399999 ms is one day less 1 ms, so 90000000 is stored as that.
		type(alice, "Alice: /te add Alice 90000000");
		assertEquals(List.of(86399999L), Classement.ClassementTime);
		// The stored time becomes exactly one day, so the capped 100000000 ms run, shown as 23 h
		// 59 min 59 s 999 ms, beats it and replaces it.
		Classement.ClassementTime.set(0, 86399999L + 1);
		Classement.TimerList.put("Alice", System.currentTimeMillis() - 100000000);
		List<String> end = type(alice, "Alice: /te end");
		assertEquals(TE + "Vous avez mit §623 §cheures §659 §cminutes §659 §csecondes §ret §6999 §cmillisecondes §r!", end.get(3));
		assertEquals(List.of(86399999L), Classement.ClassementTime);
	}
	
	@Test
	void resetDropsTheRunningTimer()
	{
		StandinPlayer bob = join("Bob");
		assertEquals(List.of("§cErreur, vous n'avez pas de timer en cours !"), type(bob, "Bob: /te reset"));
		Classement.TimerList.put("Bob", 0L);
		assertEquals(List.of(TE + "Votre §5timer §ra été §créinitialisé §r!", "sound BLOCK_BEEHIVE_EXIT"), type(bob, "Bob: /te reset"));
		assertTrue(Classement.TimerList.isEmpty());
	}
	
	@Test
	void addRanksPlayersWhoHaveJoined() throws Exception
	{
		StandinPlayer alice = op("Alice");
		join("Bob");
		// Bob has quit, yet add still finds him by a lower-case name and writes the stored name
		// Bob.
		server.type("quit Bob");
		assertEquals(List.of(TE + "Le joueur §6Bob §ra été §aajouté §rau classement"), type(alice, "Alice: /te add bob 5000"));
		type(alice, "Alice: /te add Alice 7000");
		// A second add for Alice replaces 7000 with 10, so she ranks before Bob's 5000, and the
		// file's last lines follow that order.
		type(alice, "Alice: /te add Alice 10");
		assertEquals(List.of("Alice", "Bob"), names());
		assertEquals(List.of(10L, 5000L), Classement.ClassementTime);
		assertTrue(file().endsWith(alice.getUniqueId() + " 10\n" + Bukkit.getOfflinePlayer("Bob").getUniqueId() + " 5000\n"));
		assertEquals(List.of("§cErreur, \"soon\" n'est pas un entier strictement positif"), type(alice, "Alice: /te add Bob soon"));
		assertEquals(List.of("§cErreur, le joueur ne s'est jamais connecté"), type(alice, "Alice: /te add Nobody 5"));
	}
	
	@Test
	void removeTakesAPlayerOutOfTheRanking() throws Exception
	{
		StandinPlayer alice = op("Alice");
		type(alice, "Alice: /te add Alice 10");
		assertEquals(List.of(TE + "Le joueur §6alice §ra été §cretiré §rdu classement"), type(alice, "Alice: /te rm alice"));
		assertTrue(Classement.ClassementName.isEmpty());
		assertFalse(file().contains(alice.getUniqueId().toString()));
		assertEquals(List.of("§cErreur, le joueur n'est pas dans le classement"), type(alice, "Alice: /te remove Alice"));
	}
	
	@Test
	void sortOrdersTheRankingByTime() throws Exception
	{
		StandinPlayer alice = op("Alice");
		// The two lists are filled by hand out of order; sort moves names and times together and
		// writes the file.
		for (String name : new String[] {"A", "B", "C", "D"})
			Classement.ClassementName.add(Bukkit.getOfflinePlayer(name));
		Classement.ClassementTime.addAll(List.of(30L, 10L, 40L, 20L));
		type(alice, "Alice: /te sort");
		assertEquals(List.of("B", "D", "A", "C"), names());
		assertEquals(List.of(10L, 20L, 30L, 40L), Classement.ClassementTime);
		assertTrue(file().endsWith(" 40\n"));
	}
	
	@Test
	void startAndEndLocationsAreSetShownAndReset()
	{
		StandinPlayer alice = op("Alice");
		List<String> block = List.of(TE + "Block §5X §r: §c0", TE + "Block §5Y §r: §c64", TE + "Block §5Z §r: §c0");
		// subList skips the first line of each answer; the block numbers are those of the spawn at
		// 0 64 0.
		assertEquals(block, type(alice, "Alice: /te startLoc set").subList(1, 4));
		assertEquals(block, type(alice, "Alice: /te startLoc get").subList(1, 4));
		assertEquals(List.of(TE + "Localisation de §5départ §créinitialisée"), type(alice, "Alice: /te startLoc rm"));
		server.type("move Alice -3.5 70 8.2");
		// Block numbers are floored, so -3.5 gives -4 and 8.2 gives 8, while the stored location
		// keeps -3.5.
		assertEquals(List.of(TE + "Block §5X §r: §c-4", TE + "Block §5Y §r: §c70", TE + "Block §5Z §r: §c8"), type(alice, "Alice: /te endLoc set").subList(1, 4));
		assertEquals(-3.5, Classement.locEnd.getX());
		assertEquals(List.of(TE + "Localisation d'§5arrivée §créinitialisée"), type(alice, "Alice: /te endLoc remove"));
		// Resetting puts Y back to -10, the value StandinTest gives both locations at boot, and a
		// second reset is refused.
		assertEquals(-10, Classement.locEnd.getY());
		assertEquals(List.of("§cErreur, localisation d'arrivée déjà réinitialisée"), type(alice, "Alice: /te endLoc rm"));
	}
	
	@Test
	void adminChecksAndBadInput()
	{
		StandinPlayer bob = join("Bob");
		assertEquals(List.of("§cErreur, vous n'avez pas la permission"), type(bob, "Bob: /te add Bob 5"));
		server.type("op Bob");
		// Once Bob is op, an extra word after sort or an unknown subcommand is answered as
		// incorrect, and so is sort from the console.
		assertEquals(List.of("§cCommande incorrecte."), type(bob, "Bob: /te sort now"));
		assertEquals(List.of("§cCommande incorrecte."), type(bob, "Bob: /te dance"));
		assertEquals(List.of("§cCommande incorrecte."), console("te sort"));
		List<String> got = new ArrayList<>();
		// A sender that is neither a player nor the console gets no answer; the error goes to the
		// console instead.
		Bukkit.dispatchCommand(new CommandSender()
		{
			public void sendMessage(String message) { got.add(message); }
			public String getName() { return "@"; }
			public boolean isOp() { return true; }
		}, "te");
		assertEquals(List.of(), got);
		assertTrue(server.console.messages.contains("[TimerEvent] : Error, sender must be the console-sender or a player"));
	}
	
	static List<String> names()
	{
		return Classement.ClassementName.stream().map(OfflinePlayer::getName).toList();
	}
}
