/*
 * Boots the plug-in with and without PlaceholderAPI and checks what enabling and stopping leave:
 * console lines, config.yml, anti-spam entries, placeholders and the /te answer.
 */
package Syteria.TimerEvent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

import me.clip.placeholderapi.PlaceholderAPI;
import standin.StandinPlayer;

class LifecycleTest extends StandinTest
{
	/**
	 * One placeholder of each kind the plug-in answers.
	 */
	static final String ALL = "%chrono_#1% %chronoMilli_#1% %chronoName_#1% %chronoRank_#me%";
	
	@Test
	void enableRegistersEverythingAndReadsTheFile() throws Exception
	{
		// Alice is online before the plug-in loads and still gets an anti-spam entry, like Bob,
		// who joins later; with no file yet, the first read fails.
		boot(true, "Alice");
		List<String> console = server.console.messages;
		assertTrue(console.containsAll(List.of("[TimerEvent] : Lecture du fichier sans succès", "[TimerEvent] : Plugin enabled")));
		assertTrue(new File(dir, "plugins/TimerEvent/config.yml").exists());
		assertTrue(Main.getInstance().antiSpamList.containsKey("Alice"));
		StandinPlayer bob = join("Bob");
		assertTrue(Main.getInstance().antiSpamList.containsKey("Bob"));
		assertEquals("N/A N/A N/A N/A", PlaceholderAPI.setPlaceholders(bob, ALL));
		assertEquals(List.of("[TimerEvent] : désactivé"), console("te"));
		server.stop();
		assertEquals("[TimerEvent] : Plugin disabled", console.get(console.size() - 1));
	}
	
	@Test
	void withoutPlaceholderApiNothingIsEnabled() throws Exception
	{
		// Without PlaceholderAPI the plug-in stays off: /te answers nothing, placeholders stay as
		// typed and stopping prints no disabled line.
		boot(false);
		List<String> console = server.console.messages;
		assertTrue(console.containsAll(List.of("§c[TimerEvent] : Error : Could not find plugin \"PlaceholderAPI\" : This plugin is required",
				"§c[TimerEvent] : Error : Due to errors, this plugin has not been enabled")));
		assertFalse(console.contains("[TimerEvent] : Plugin enabled"));
		assertEquals(List.of(), console("te"));
		assertEquals(ALL, PlaceholderAPI.setPlaceholders(join("Bob"), ALL));
		server.stop();
		assertFalse(console.contains("[TimerEvent] : Plugin disabled"));
	}
}
