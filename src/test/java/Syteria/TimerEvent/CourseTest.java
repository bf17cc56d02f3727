/*
 * Plays whole runs on the course that StandinTest.course lays out, with Bob as a non-op runner:
 * stepping onto the start block starts his timer, and stepping onto the end block finishes and
 * ranks it. The fly, wear and effect lines set up the player before the move whose messages are
 * checked, for the four rules on flying, elytras, and speed and jump potions.
 */
package Syteria.TimerEvent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class CourseTest extends StandinTest
{
	static final String TE = "§c[§6TimerEvent§c] §r: ", FLY = TE + "§cIl est interdit de voler !", RESET = TE + "Votre §5timer §ra été §créinitialisé §r!";
	
	@Test
	void aRunFromTheStartBlockToTheEndBlockIsTimedAndRanked()
	{
		course();
		StandinPlayer bob = join("Bob");
		// 0.5 64 0.5 stands on the start block 0 64 0, and a block between the start and the end
		// sends nothing.
		assertEquals(TE + "Lancement du §ctimer §r!", type(bob, "move Bob 0.5 64 0.5").get(0));
		assertEquals(List.of(), type(bob, "move Bob 5.5 64 5.5"));
		assertEquals(TE + "Fin du §ctimer §r!", type(bob, "move Bob 10.5 64 10.5").get(0));
		assertEquals(List.of(bob), Classement.ClassementName);
	}
	
	@Test
	void nonOpsBreakingRulesAtTheStartDoNotStart()
	{
		course();
		StandinPlayer bob = join("Bob");
		server.type("fly Bob on");
		server.type("wear Bob ELYTRA");
		server.type("effect Bob SPEED");
		server.type("effect Bob JUMP");
		// Each broken rule gets its own line, in this order, and the timer never starts.
		assertEquals(List.of(FLY, TE + "§cIl est interdit d'utiliser les Elytras !", TE + "§cIl est interdit d'utiliser une potion de vitesse !",
				TE + "§cIl est interdit d'utiliser une potion de saut !"), type(bob, "move Bob 0.5 64 0.5"));
		assertTrue(Classement.TimerList.isEmpty());
	}
	
	@Test
	void breakingARuleWhileRunningOrAtTheEndResetsTheTimer()
	{
		course();
		StandinPlayer bob = join("Bob");
		server.type("move Bob 0.5 64 0.5");
		server.type("fly Bob on");
		assertEquals(List.of(FLY, RESET, "sound BLOCK_BEEHIVE_EXIT"), type(bob, "move Bob 5.5 64 5.5"));
		server.type("fly Bob off");
		server.type("move Bob 0.5 64 0.5");
		server.type("effect Bob JUMP");
		// A rule broken on the end block resets the timer instead of ranking the run.
		assertEquals(List.of(TE + "§cIl est interdit d'utiliser une potion de saut !", RESET, "sound BLOCK_BEEHIVE_EXIT"), type(bob, "move Bob 10.5 64 10.5"));
		assertTrue(Classement.TimerList.isEmpty());
		assertTrue(Classement.ClassementName.isEmpty());
	}
	
	@Test
	void opsSkipTheRules()
	{
		StandinPlayer alice = course();
		server.type("fly Alice on");
		server.type("wear Alice ELYTRA");
		server.type("move Alice 0.5 64 0.5");
		// An op with flight and an elytra still starts and finishes.
		assertEquals(TE + "Fin du §ctimer §r!", type(alice, "move Alice 10.5 64 10.5").get(0));
	}
	
	@Test
	void teleportsAreCancelledOnTheStartBlockAndResetTheTimerElsewhere()
	{
		course();
		StandinPlayer bob = join("Bob");
		server.type("move Bob 0.5 64 0.5");
		assertEquals(List.of(TE + "§cIl est interdit de se téléporter !", TE + "Téléportation §cannulée", RESET, "sound BLOCK_BEEHIVE_EXIT"), type(bob, "Bob: /tp Alice"));
		// 0.6 64 0.6 is still the start block, so the timer starts again before Bob walks off it;
		// away from that block the teleport is not cancelled, so /home reaches the server, which
		// does not know it.
		server.type("move Bob 0.6 64 0.6");
		server.type("move Bob 5.5 64 5.5");
		assertEquals(List.of(TE + "§cIl est interdit de se téléporter !", RESET, "sound BLOCK_BEEHIVE_EXIT", "Unknown command. Type \"/help\" for help."), type(bob, "Bob: /home"));
		assertTrue(Classement.TimerList.isEmpty());
	}
	
	@Test
	void joinSwapsTheRankingEntryAndQuitDropsTimerAndAntiSpam()
	{
		join("Bob");
		server.type("quit Bob");
		Classement.addToClassement(Bukkit.getOfflinePlayer("bob"), 100);
		StandinPlayer bob = join("Bob");
		// Rejoining replaces the offline entry, added under a lower-case name, with the online
		// player object.
		assertSame(bob, Classement.ClassementName.get(0));
		assertTrue(Main.getInstance().antiSpamList.containsKey("Bob"));
		Classement.TimerList.put("Bob", 0L);
		server.type("quit Bob");
		assertFalse(Classement.TimerList.containsKey("Bob"));
		assertFalse(Main.getInstance().antiSpamList.containsKey("Bob"));
	}
	
	@Test
	void antiSpamSilencesRuleMessagesAtTheStartForAboutThreeSeconds() throws Exception
	{
		course();
		StandinPlayer bob = join("Bob");
		server.type("fly Bob on");
		assertEquals(List.of(FLY), type(bob, "move Bob 0.5 64 0.5"));
		// At 2.5 s the rule message is still held back; at 3.4 s it comes again.
		Thread.sleep(2500);
		assertEquals(List.of(), type(bob, "move Bob 0.6 64 0.6"));
		Thread.sleep(900);
		assertEquals(List.of(FLY), type(bob, "move Bob 0.5 64 0.5"));
	}
}
