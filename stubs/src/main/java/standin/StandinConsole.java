// Stand-in server: the console; what is sent to it is printed, and kept for tests.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.ConsoleCommandSender;

public class StandinConsole implements ConsoleCommandSender
{
	public final List<String> messages = new ArrayList<>();
	
	public synchronized void sendMessage(String message)
	{
		messages.add(message);
		System.out.println(message);
	}
	
	public String getName() { return "CONSOLE"; }
	public boolean isOp() { return true; }
}
