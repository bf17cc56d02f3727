/*
 * Times a course and keeps its leaderboard. startTimer stores a start time per player name in
 * TimerList, and endTimer turns the elapsed time into a result. Results live in two parallel
 * static lists, ClassementName and ClassementTime, where one index means one entry, kept in
 * ascending time order. Changes to the board go through triClassement, which sorts and then
 * rewrites a text file of space- and newline-separated tokens that also holds the two locations
 * and the TEEnabled switch; readFileClassement loads that file back through switchInd.
 */
package Syteria.TimerEvent;

import Syteria.api.Sounds;
import Syteria.api.Title;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class Classement
{
	public static Classement instance;

    public static Classement getInstance()
    {
        return instance;
    }
	
	public static String ClassementFileName = "ClassementFile.json";
	/**
	 * Start timestamps in epoch milliseconds, keyed by player name; startTimer adds an entry and
	 * endTimer removes it.
	 */
	public static HashMap<String, Long> TimerList = new HashMap<String, Long>();
	/**
	 * Players in ranking order. ClassementTime holds each player's time at the same index, so both
	 * lists must change together and stay the same size.
	 */
	public static ArrayList<OfflinePlayer> ClassementName = new ArrayList<OfflinePlayer>();
	public static ArrayList<Long> ClassementTime = new ArrayList<Long>();
	/**
	 * Both default to Y -10 in the world named "world". The reader also sets Y to -10 when a
	 * coordinate or world in the file is rejected.
	 */
	public static Location locStart = new Location(Bukkit.getWorld("world"), 0, -10, 0),
			locEnd = new Location(Bukkit.getWorld("world"), 0, -10, 0);
	public static boolean TEEnabled = false;
	
	public static void startTimer(Player p)
	{
		// A second start during an active run is ignored, so the first start time is kept.
		if (!TimerList.containsKey(p.getName()))
		{
			TimerList.put(p.getName(), System.currentTimeMillis());
			p.sendMessage(ChatColor.RED + "[" + ChatColor.GOLD + "TimerEvent" + ChatColor.RED + "] " + ChatColor.RESET + ": Lancement du " + ChatColor.RED + "timer " + ChatColor.RESET + "!");
			Title.sendTitle(p, "", 20, 20, 20, ChatColor.GOLD + "" + ChatColor.BOLD + "GO !", 5, 20, 5);
			new Sounds(p).playSound(Sound.BLOCK_NOTE_BLOCK_PLING);
		}
	}
	
	public static void endTimer(Player p)
	{
		if (TimerList.containsKey(p.getName()))
		{
			long timer = System.currentTimeMillis() - TimerList.get(p.getName());
			long hours = 0, minutes = 0, seconds = 0, milliseconds = 0;
			
			p.sendMessage(ChatColor.RED + "[" + ChatColor.GOLD + "TimerEvent" + ChatColor.RED + "] " + ChatColor.RESET + ": Fin du " + ChatColor.RED + "timer " + ChatColor.RESET + "!");
			p.sendMessage(ChatColor.RED + "[" + ChatColor.GOLD + "TimerEvent" + ChatColor.RED + "] " + ChatColor.RESET + ": Score = " + ChatColor.DARK_PURPLE + timer + " " + ChatColor.RESET + "millisecondes !");
            new Sounds(p).playSound(Sound.ENTITY_FIREWORK_ROCKET_LARGE_BLAST);
            
            // Times are capped at 86399999 ms, one millisecond under a day, so hours % 24 never
            // wraps and the stored result stays under 24 hours. The uncapped value has already
            // been shown in the score line.
            if (timer >= 86400000)
            	timer = 86399999;
            
            milliseconds = timer % 1000;
            seconds = (timer / 1000) % 60;
            minutes = (timer / 60000) % 60;
            hours = (timer / (60*60*1000)) % 24;
            
            String msg = "";
            
            if (hours != 0)
            	msg += ChatColor.GOLD + "" + hours + " " + ChatColor.RED + "heure" + ((hours == 1) ? " " : "s ");
            if (minutes != 0)
            	msg += ChatColor.GOLD + "" + minutes + " " + ChatColor.RED + "minute" + ((minutes == 1) ? " " : "s ");
            if (seconds != 0)
            	msg += ChatColor.GOLD + "" + seconds + " " + ChatColor.RED + "seconde" + ((seconds == 1) ? " " : "s ") + ChatColor.RESET + "et ";
            // Example: 61005 ms reads "1 minute 1 seconde et 5 millisecondes !"; hours, minutes
            // and seconds are skipped when zero.
            msg += ChatColor.GOLD + "" + milliseconds + " " + ChatColor.RED + "milliseconde" + ((milliseconds == 1) ? " " : "s ") + ChatColor.RESET + "!";
            
            p.sendMessage(ChatColor.RED + "[" + ChatColor.GOLD + "TimerEvent" + ChatColor.RED + "] " + ChatColor.RESET + ": Vous avez mit " + msg);
			
			TimerList.remove(p.getName());
			
			// A returning player keeps only their best time, because the stored value is replaced
			// only by a lower one.
			if (!Classement.ClassementName.contains(p))
			{
				Classement.ClassementName.add(p);
				Classement.ClassementTime.add(timer);
			}
			else
			{
				int index = Classement.ClassementName.indexOf(p);
				if (Classement.ClassementTime.get(index) > timer)
					Classement.ClassementTime.set(index, timer);
			}
			// Sorting also writes the file, so each finished run is saved at once.
			triClassement(ClassementName, ClassementTime);
		}
	}
	
	/**
	 * Insertion sort on the times that moves each name with its time, so pairs stay aligned and
	 * equal times keep their order. The lists are then stored into the static fields and written
	 * to disk, even when they are empty.
	 */
	public static void triClassement(ArrayList<OfflinePlayer> ClassementName, ArrayList<Long> ClassementTime)
	{
		if (ClassementTime.size() == 0 || ClassementName.size() == 0)
		{
			Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[TimerEvent] : Erreur, ClassementTime ou ClassementName vide");
		}
		else
		{
			long aux;
			OfflinePlayer aux2;
			int j = 0;
			
			for (int i = 1 ; i != ClassementTime.size() ; i++)
			{
				aux = ClassementTime.get(i);
				aux2 = ClassementName.get(i);
				j = i - 1;
				// Strict > stops at equal times. Example: [5, 9, 3] shifts 9 and then 5 right
				// before placing 3, giving [3, 5, 9].
				while (j >= 0 && ClassementTime.get(j) > aux)
				{
					ClassementTime.set(j+1, ClassementTime.get(j));
					ClassementName.set(j+1, ClassementName.get(j));
					j--;
				}
				ClassementTime.set(j+1, aux);
				ClassementName.set(j+1, aux2);
			}
		}
			
			Classement.ClassementTime = ClassementTime;
			Classement.ClassementName = ClassementName;
			Classement.writeFileClassement();
	}
	
	/**
	 * Sets a player's time directly and overwrites any earlier one, even a faster one, unlike
	 * endTimer. It applies the same one-day cap, then sorts and saves.
	 */
	public static void addToClassement(OfflinePlayer p, long time)
	{
		if (time >= 86400000)
			time = 86399999;
		
		if (ClassementName.contains(p))
		{
			int ind = ClassementName.indexOf(p);
			ClassementTime.set(ind, time);
		}
		else
		{
			ClassementName.add(p);
			ClassementTime.add(time);
		}
		
		Classement.triClassement(ClassementName, ClassementTime);
	}
	
	/**
	 * Removes the 0-based entry from both lists together and saves; an index outside the lists
	 * throws from ArrayList.remove.
	 */
	public static void removeFromClassement(int ind)
	{
		ClassementName.remove(ind);
		ClassementTime.remove(ind);
		Classement.triClassement(ClassementName, ClassementTime);
	}

	/**
	 * Loads the settings and the leaderboard from ClassementFileName, a path relative to the
	 * working directory. It returns false when the file can't be read or is empty, and true
	 * otherwise, even if some tokens were rejected. A missing file is first created empty, so a
	 * first start ends in the empty-file case.
	 */
	public static boolean readFileClassement()
	{
		File f = new File(ClassementFileName);
		if (!f.exists())
		{
			try
			{
				f.createNewFile();
				Bukkit.getConsoleSender().sendMessage("[TimerEvent] : Création du fichier " + ClassementFileName);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		byte[] tabByte = null;
		try (FileInputStream fis = new FileInputStream(f))
		{
			FileChannel fc = fis.getChannel();
			int size = (int) fc.size();
			ByteBuffer bBuff = ByteBuffer.allocate(size);
			fc.read(bBuff);
			bBuff.flip();
			tabByte = bBuff.array();
		}
		catch (FileNotFoundException fnfe)
		{
			Bukkit.getConsoleSender().sendMessage("[TimerEvent] : Lecture fichier : Le fichier " + ClassementFileName + " est introuvable");
			return false;
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
			return false;
		}
		
		// The lists are replaced only after this check, so an empty file leaves the board in
		// memory unchanged.
		if (tabByte.length == 0)
		{
			Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[TimerEvent] : Lecture fichier : Fichier vide");
			return false;
		}
		
		ClassementName = new ArrayList<OfflinePlayer>();
		ClassementTime = new ArrayList<Long>();
		
		int ind = 0;
		String str = "";
		
		// Espaces et retours à la ligne séparent les valeurs
		for (int i = 0 ; i != tabByte.length ; i++)
		{
			// Bytes 32 and 10 are space and line feed. Each finished token goes to switchInd with
			// its running position, so a token's meaning comes from its order and not from its
			// line. Each byte becomes one char, so only single-byte characters come through as
			// written.
			if ((tabByte[i] == 32 || tabByte[i] == 10) && str != "")
			{
				switchInd(ind, str);
				str = "";
				ind++;
				continue;
			}
			str += (char) tabByte[i];
		}
		
		// The last token counts even without a trailing separator.
		if (str != "")
			switchInd(ind, str);
		// A last UUID with no time after it is dropped.
		if (ClassementName.size() > ClassementTime.size())
			ClassementName.remove(ClassementName.size() - 1);
		
		if (ClassementName.size() == 0)
			Bukkit.getConsoleSender().sendMessage("[TimerEvent] : Lecture fichier : Le classement est vide");
		
		Classement.triClassement(ClassementName, ClassementTime);
		return true;
	}

	/**
	 * Applies one token by its position: 0–2 are locStart X, Y, Z and 3 its world, 4–6 are locEnd
	 * X, Y, Z and 7 its world, 8 is TEEnabled, and from 9 on come alternating UUID and time.
	 */
	static void switchInd(int ind, String str)
	{
		switch(ind)
		{
			case 0:
				try
				{
					locStart.setX(Double.parseDouble(str));
				}
				catch (NumberFormatException nfe)
				{
					locStart.setY(-10);
					Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[TimerEvent] : Erreur fichier : ligne 1 : locStart.X n'est pas un réel");
				}
				catch (NullPointerException npe)
				{
					locStart.setY(-10);
					Bukkit.getConsoleSender().sendMessage("\u00a7C[TimerEvent] : Erreur fichier : ligne 1 : locStart.X n'est pas un réel");
				}
				break;
			case 1:
				try
				{
					locStart.setY(Double.parseDouble(str));
				}
				catch (NumberFormatException nfe)
				{
					locStart.setY(-10);
					Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[TimerEvent] : Erreur fichier : ligne 1 : locStart.Y n'est pas un réel");
				}
				break;
			case 2:
				try
				{
					locStart.setZ(Double.parseDouble(str));
				}
				catch (NumberFormatException nfe)
				{
					locStart.setY(-10);
					Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[TimerEvent] : Erreur fichier : ligne 1 : locStart.Z n'est pas un réel");
				}
				break;
			case 3:
				// Only these three world names are accepted, in any case. Any other name leaves
				// the world as it is and sets Y to -10.
				if (str.equalsIgnoreCase("world") || str.equalsIgnoreCase("world_nether") || str.equalsIgnoreCase("world_the_end"))
					locStart.setWorld(Bukkit.getWorld(str));
				else
				{
					locStart.setY(-10);
					Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[TimerEvent] : Erreur fichier : ligne 2 : world ou world_nether ou world_the_end");
				}
				break;
			case 4:
				try
				{
					locEnd.setX(Double.parseDouble(str));
				}
				catch (NumberFormatException nfe)
				{
					locEnd.setY(-10);
					Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[TimerEvent] : Erreur fichier : ligne 3 : locEnd.X n'est pas un réel");
				}
				break;
			case 5:
				try
				{
					locEnd.setY(Double.parseDouble(str));
				}
				catch (NumberFormatException nfe)
				{
					locEnd.setY(-10);
					Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[TimerEvent] : Erreur fichier : ligne 3 : locEnd.Y n'est pas un réel");
				}
				break;
			case 6:
				try
				{
					locEnd.setZ(Double.parseDouble(str));
				}
				catch (NumberFormatException nfe)
				{
					locEnd.setY(-10);
					Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[TimerEvent] : Erreur fichier : ligne 3 : locEnd.Z n'est pas un réel");
				}
				break;
			case 7:
				if (str.equalsIgnoreCase("world") || str.equalsIgnoreCase("world_nether") || str.equalsIgnoreCase("world_the_end"))
					locEnd.setWorld(Bukkit.getWorld(str));
				else
				{
					locEnd.setY(-10);
					Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[TimerEvent] : Erreur fichier : ligne 4 : world ou world_nether ou world_the_end");
				}
				break;
			case 8:
				// Any value other than true or false, in any case, leaves TEEnabled at its current
				// value.
				if (!str.equalsIgnoreCase("true") && !str.equalsIgnoreCase("false"))
					Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[TimerEvent] : Erreur fichier : ligne 5 : True ou False");
				else
					TEEnabled = str.equalsIgnoreCase("true");
				break;
			default:
				// Each pair is a UUID at an odd index and a time at the next even index.
				// A bad UUID or time drops the whole pair, so names and times stay in step.
				if (ind % 2 != 0)
				{
					try
					{
						ClassementName.add(Bukkit.getOfflinePlayer(UUID.fromString(str)));
					}
					catch (IllegalArgumentException iae)
					{
						Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[TimerEvent] : Erreur fichier : ligne " + (ind / 2 + 2) + " : UUID");
					}
				}
				else if (ClassementName.size() > ClassementTime.size())
				{
					try
					{
						ClassementTime.add(Long.parseLong(str));
					}
					catch (NumberFormatException nfe)
					{
						ClassementName.remove(ClassementName.size() - 1);
						// The first time is token 10, so 10 / 2 + 1 also gives 6, and both
						// messages point at the same player line.
						Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[TimerEvent] : Erreur fichier : ligne " + (ind / 2 + 1) + " : time");
					}
				}
				break;
		}
	}
	
	/**
	 * Rewrites the whole file, replacing its contents, in the token order readFileClassement
	 * expects. Coordinates are written as Java doubles such as 0.0, which Double.parseDouble reads
	 * back. Returns false on a write error.
	 */
	public static boolean writeFileClassement()
	{		
		File f = new File(ClassementFileName);
		/*	Ordre :
		 * 		locStartX locStartY locStartZ
		 * 		locStartWorld(String)
		 * 		locEndX locEndY locEndZ
		 * 		locEndWorld(String)
		 * 		TEEnabled
		 * 		UUID time (une ligne par joueur)
		 */
		
		String str = locStart.getX() + " " + locStart.getY() + " " + locStart.getZ() + "\n" + locStart.getWorld().getName() + "\n" +
				locEnd.getX() + " " + locEnd.getY() + " " + locEnd.getZ() + "\n" + locEnd.getWorld().getName() + "\n"
				+ (TEEnabled ? "true" : "false") + "\n";
		
		for (int i = 0 ; i != ClassementName.size() ; i++)
			str += ClassementName.get(i).getUniqueId().toString() + ' ' + ClassementTime.get(i).toString() + '\n';
		
		byte[] tabByte = str.getBytes();
		
		try (FileOutputStream fos = new FileOutputStream(f))
		{
			FileChannel fc = fos.getChannel();
			ByteBuffer bBuff = ByteBuffer.wrap(tabByte);
			fc.write(bBuff);
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
			return false;
		}
		return true;
	}
}
