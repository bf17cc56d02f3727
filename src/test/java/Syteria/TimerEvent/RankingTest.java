package Syteria.TimerEvent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import me.clip.placeholderapi.PlaceholderAPI;
import standin.StandinPlayer;

class RankingTest extends StandinTest
{
	static final String TITLE = "§c[§6TimerEvent§c]   §5";
	StandinPlayer alice, bob, carol;
	
	/**
	 * Alice is first in 1 s, Carol second in 2 s, Bob third in 3 s.
	 */
	@BeforeEach
	void rank()
	{
		alice = op("Alice");
		bob = join("Bob");
		carol = join("Carol");
		type(alice, "Alice: /te add Bob 3000");
		type(alice, "Alice: /te add Alice 1000");
		type(alice, "Alice: /te add Carol 2000");
	}
	
	@Test
	void rankLines()
	{
		// Each line gives rank, name, time and milliseconds; first place is framed by §4§k§la§r
		// marks, and 1 s is singular while 3 s is plural.
		assertEquals(List.of("§6#1 §r- §4§k§la§r §4Alice §4§k§la§r §r- §r§61 §cseconde §ret §60 §cmillisecondes§r §r- §91000"), type(bob, "Bob: /te #1"));
		String third = "§6#3 §r- §4Bob §r- §r§63 §csecondes §ret §60 §cmillisecondes§r §r- §93000";
		assertEquals(List.of(third), type(bob, "Bob: /te #last"));
		assertEquals(List.of(third), type(bob, "Bob: /te #me"));
		// A rank past the end gives N/A, and a placeholder typed as the rank is not expanded.
		assertEquals(List.of("§6#4 §r- §4N/A §r- §rN/A §r- §9N/A"), type(bob, "Bob: /te #4"));
		assertEquals(List.of("§6#%chronoName_#1% §r- §4N/A §r- §rN/A §r- §9N/A"), type(bob, "Bob: /te #%chronoName_#1%"));
	}
	
	@Test
	void aPlayersRankLine()
	{
		// rank finds the player ignoring case and writes the place as a French ordinal.
		assertEquals(List.of("§6#1er §r- §4§k§la§r §4Alice §4§k§la§r §r- §r§61 §cseconde §ret §60 §cmillisecondes§r §r- §91000"), type(bob, "Bob: /te rank alice"));
		assertEquals(List.of("§6#3ème §r- §4Bob §r- §r§63 §csecondes §ret §60 §cmillisecondes§r §r- §93000"), type(bob, "Bob: /te rank bob"));
		assertEquals(List.of("§6#N/A §r- §4N/A §r- §rN/A §r- §9N/A"), type(bob, "Bob: /te rank Nobody"));
	}
	
	@Test
	void placeholdersForOtherPlugins()
	{
		assertEquals("§62 §csecondes §ret §60 §cmillisecondes§r 3000 Bob 3ème 1er",
				PlaceholderAPI.setPlaceholders(bob, "%chrono_#2% %chronoMilli_#last% %chronoName_#me% %chronoRank_#me% %chronoRank_#alice%"));
		// 3723456 ms is 1 h 2 min 3 s 456 ms, the worst time, so Eve is fourth.
		Classement.addToClassement(Bukkit.getOfflinePlayer("Eve"), 3723456);
		assertEquals("§61 §cheure §62 §cminutes §63 §csecondes §ret §6456 §cmillisecondes§r", PlaceholderAPI.setPlaceholders(bob, "%chrono_#4%"));
		StandinPlayer dave = join("Dave");
		// #0 and #5 lie outside the four ranks, Dave and Nobody are unranked, #x is no number and
		// 2 lacks the #, so each gives N/A.
		assertEquals("N/A N/A N/A N/A N/A N/A N/A", PlaceholderAPI.setPlaceholders(dave,
				"%chrono_#0% %chronoMilli_#5% %chronoName_#me% %chronoRank_#me% %chrono_#x% %chronoRank_#Nobody% %chronoName_2%"));
	}
	
	@Test
	void scoreboardMenuShowsHeadsAndCancelsClicks()
	{
		List<String> menu = type(bob, "Bob: /te sb");
		assertEquals("opens " + TITLE + "1§6/§c1", menu.get(0));
		assertEquals("  0 PLAYER_HEAD §4§k§la§r §4§lAlice §4§k§la§r | §6Classement : §4§l1er§r |  | §6Score : §51000 |  | §6Temps : §5§61 §cseconde §ret §60 §cmillisecondes§r", menu.get(1));
		assertEquals("  2 PLAYER_HEAD §4§lBob | §6Classement : §43ème§r |  | §6Score : §53000 |  | §6Temps : §5§63 §csecondes §ret §60 §cmillisecondes§r", menu.get(3));
		// Clicking a head does nothing; the door in slot 53 closes the menu with a bass note.
		assertEquals(List.of(), type(bob, "click Bob 0"));
		assertEquals(List.of("closes " + TITLE + "1§6/§c1", "sound BLOCK_NOTE_BLOCK_BASS"), type(bob, "click Bob 53"));
	}
	
	@Test
	void scoreboardPagesOf36WithArrows()
	{
		for (int i = 0; i < 34; i++)
			Classement.addToClassement(Bukkit.getOfflinePlayer("P" + i), 5000 + i);
		List<String> page1 = type(bob, "Bob: /te sb");
		// With 34 more players at 5000 to 5033 ms the ranking holds 37, so page 1 ends with P32,
		// 36th, in slot 35; get(36) is that slot because get(0) is the opens line.
		assertEquals("  35 PLAYER_HEAD §9§lP32 | §6Classement : §536ème§r |  | §6Score : §55032 |  | §6Temps : §5§65 §csecondes §ret §632 §cmillisecondes§r", page1.get(36));
		// On page 1 the back arrow in slot 48 is grey and the next arrow in slot 50 is green.
		assertTrue(page1.containsAll(List.of("  48 LIGHT_GRAY_WOOL §7<<", "  50 LIME_WOOL §a>>")));
		assertEquals(List.of(), type(bob, "click Bob 50 shift"));
		List<String> page2 = type(bob, "click Bob 50");
		assertEquals(List.of("opens " + TITLE + "2§6/§c2", "  0 PLAYER_HEAD §9§lP33 | §6Classement : §537ème§r |  | §6Score : §55033 |  | §6Temps : §5§65 §csecondes §ret §633 §cmillisecondes§r",
				"  48 RED_WOOL §c<<", "  49 PAPER §r2", "  50 LIGHT_GRAY_WOOL §7>>", "  53 DARK_OAK_DOOR §cRetour", "sound BLOCK_NOTE_BLOCK_PLING"), page2);
		assertEquals("opens " + TITLE + "1§6/§c2", type(bob, "click Bob 48").get(0));
	}
}
