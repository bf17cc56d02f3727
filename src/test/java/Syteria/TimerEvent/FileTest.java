/*
 * Checks the ranking file that te file write and te file read use: five lines for the start
 * location, its world, the end location, its world and the on flag, then one line of UUID and time
 * for each ranked player. Reading restores the locations, flag and ranking, reports each bad line
 * to the console and keeps going.
 */
package Syteria.TimerEvent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class FileTest extends StandinTest
{
	@Test
	void writeThenReadKeepsLocationsFlagAndRanking() throws Exception
	{
		StandinPlayer alice = op("Alice");
		Classement.locStart = new Location(Bukkit.getWorld("world"), 0.5, 64, 0.5);
		Classement.locEnd = new Location(Bukkit.getWorld("world_nether"), 10.5, 64, -2);
		Classement.TEEnabled = true;
		Classement.addToClassement(alice, 1000);
		assertTrue(console("te file write").get(0).startsWith("[TimerEvent] : Ecriture du fichier en "));
		// Coordinates are written as doubles, so 64 becomes 64.0 and -2 becomes -2.0.
		assertEquals("0.5 64.0 0.5\nworld\n10.5 64.0 -2.0\nworld_nether\ntrue\n" + alice.getUniqueId() + " 1000\n", file());
		
		// State is cleared so that the read below must bring each value back.
		Classement.ClassementName = new ArrayList<OfflinePlayer>();
		Classement.ClassementTime = new ArrayList<Long>();
		Classement.TEEnabled = false;
		Classement.locEnd = new Location(Bukkit.getWorld("world"), 0, -10, 0);
		assertTrue(type(alice, "Alice: /te file read").get(0).startsWith("§c[§6TimerEvent§c] §r: §5Lecture §rdu fichier §aen "));
		assertEquals(List.of(alice), Classement.ClassementName);
		assertEquals(List.of(1000L), Classement.ClassementTime);
		assertTrue(Classement.TEEnabled);
		assertEquals("world_nether", Classement.locEnd.getWorld().getName());
		assertEquals(-2, Classement.locEnd.getZ());
	}
	
	@Test
	void readReportsEachBadLineAndSortsTheRest() throws Exception
	{
		OfflinePlayer bob = Bukkit.getOfflinePlayer("Bob"), carol = Bukkit.getOfflinePlayer("Carol");
		Classement.TEEnabled = true;
		Files.writeString(new File(Classement.ClassementFileName).toPath(),
				"x 64 0\nmars\n1 2 y\nworld\nmaybe\n" + bob.getUniqueId() + " 900\nnot-a-uuid 700\n" + bob.getUniqueId() + " abc\n" + carol.getUniqueId() + " 300\n");
		List<String> read = console("te file read");
		assertEquals(List.of("§c[TimerEvent] : Erreur fichier : ligne 1 : locStart.X n'est pas un réel",
				"§c[TimerEvent] : Erreur fichier : ligne 2 : world ou world_nether ou world_the_end",
				"§c[TimerEvent] : Erreur fichier : ligne 3 : locEnd.Z n'est pas un réel",
				"§c[TimerEvent] : Erreur fichier : ligne 5 : True ou False",
				"§c[TimerEvent] : Erreur fichier : ligne 7 : UUID",
				"§c[TimerEvent] : Erreur fichier : ligne 8 : time"), read.subList(0, 6));
		assertTrue(read.get(6).startsWith("[TimerEvent] : Lecture du fichier en "));
		// Both locations, each having a bad line, keep Y -10 from boot, and the flag keeps the
		// true set above.
		assertEquals(-10, Classement.locStart.getY());
		assertEquals(-10, Classement.locEnd.getY());
		assertTrue(Classement.TEEnabled);
		// The valid ranks come back sorted by time, Carol's 300 before Bob's 900.
		assertEquals(List.of(carol, bob), Classement.ClassementName);
		assertEquals(List.of(300L, 900L), Classement.ClassementTime);
	}
	
	@Test
	void aMissingOrEmptyFileIsReadAndAFolderWrittenWithoutSuccess() throws Exception
	{
		StandinPlayer alice = op("Alice");
		Classement.addToClassement(alice, 1000);
		File f = new File(Classement.ClassementFileName);
		f.delete();
		// A missing file is created empty, and reading it fails without clearing the ranking held
		// in memory.
		assertEquals(List.of("[TimerEvent] : Création du fichier " + f.getPath(), "§c[TimerEvent] : Lecture fichier : Fichier vide",
				"[TimerEvent] : Lecture du fichier sans succès"), console("te file read"));
		assertTrue(f.exists());
		assertEquals(List.of("§c[§6TimerEvent§c] §r: §5Lecture §rdu fichier §csans succès"), type(alice, "Alice: /te file read"));
		assertEquals(List.of(alice), Classement.ClassementName);
		f.delete();
		// A folder at the file's path makes the write fail.
		f.mkdir();
		assertEquals(List.of("[TimerEvent] : Ecriture du fichier sans succès"), console("te file write"));
	}
}
