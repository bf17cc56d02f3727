// Stand-in of PlaceholderAPI: replaces each %identifier_params% with the answer of the expansion filed under
// that identifier (ignoring case); a placeholder with no expansion, or no answer, stays as it is.
package me.clip.placeholderapi;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.bukkit.OfflinePlayer;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

public final class PlaceholderAPI
{
	private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]*)%");
	private static final Map<String, PlaceholderExpansion> expansions = new ConcurrentHashMap<>();
	
	public static boolean registerExpansion(PlaceholderExpansion expansion)
	{
		expansions.put(expansion.getIdentifier().toLowerCase(), expansion);
		return true;
	}
	
	public static void unregisterAll()
	{
		expansions.clear();
	}
	
	public static String setPlaceholders(OfflinePlayer player, String text)
	{
		Matcher m = PLACEHOLDER.matcher(text);
		StringBuilder out = new StringBuilder();
		while (m.find())
		{
			PlaceholderExpansion expansion = expansions.get(m.group(1).toLowerCase());
			String answer = expansion == null ? null : expansion.onRequest(player, m.group(2));
			m.appendReplacement(out, Matcher.quoteReplacement(answer == null ? m.group() : answer));
		}
		return m.appendTail(out).toString();
	}
	
	public static List<String> setPlaceholders(OfflinePlayer player, List<String> text)
	{
		return text.stream().map(line -> setPlaceholders(player, line)).collect(Collectors.toList());
	}
}
