package com.cyralix.venustool.code;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes generated files without losing the user code in their zones
 * ({@code /* USER CODE BEGIN tag *&#47; ... /* USER CODE END tag *&#47;}). The user code of each
 * zone of the file on disk, also under the older {@code // USER CODE BEGIN tag} form, is put into
 * the same zone of the new content. When the new content has no zone for some user code, the file
 * is left as it is and the new content waits in the sibling "&lt;file&gt;.pending", with its
 * reason in "&lt;file&gt;.pending.reason", until it is force-applied or discarded.
 */
public class UserZoneFileGuard {

	private static final Pattern ZONE = Pattern
			.compile("/\\* USER CODE BEGIN (\\S+) \\*/(.*?)/\\* USER CODE END \\1 \\*/", Pattern.DOTALL);
	private static final Pattern LEGACY_ZONE = Pattern
			.compile("// USER CODE BEGIN (\\S+)[ \\t]*(.*?)// USER CODE END \\1", Pattern.DOTALL);

	public UserZoneWriteResult write(Path target, String content) throws IOException {
		Map<String, String> userCode = new LinkedHashMap<>();
		boolean migrated = false;
		if (Files.exists(target)) {
			String current = read(target);
			userCode.putAll(zones(ZONE, current));
			Map<String, String> legacy = zones(LEGACY_ZONE, current);
			migrated = !legacy.isEmpty();
			legacy.forEach(userCode::putIfAbsent);
		}
		Map<String, String> newZones = zones(ZONE, content);
		List<String> lost = new ArrayList<>();
		List<String> dropped = new ArrayList<>();
		userCode.forEach((tag, code) -> {
			if (!newZones.containsKey(tag)) {
				(code.trim().isEmpty() ? dropped : lost).add(tag);
			}
		});
		String merged = merge(content, userCode);
		if (!lost.isEmpty()) {
			Files.write(pendingFile(target), merged.getBytes(StandardCharsets.UTF_8));
			Files.write(reasonFile(target), ("The generated content has no user-code zone for "
					+ String.join(", ", lost) + ".").getBytes(StandardCharsets.UTF_8));
			return new UserZoneWriteResult(UserZoneWriteResult.Status.REJECTED, dropped);
		}
		Files.createDirectories(target.toAbsolutePath().getParent());
		Files.write(target, merged.getBytes(StandardCharsets.UTF_8));
		return new UserZoneWriteResult(
				migrated ? UserZoneWriteResult.Status.MIGRATED : UserZoneWriteResult.Status.WRITTEN, dropped);
	}

	public boolean hasPending(Path target) {
		return Files.exists(pendingFile(target));
	}

	/** Why the content of the file is pending; null when no reason was recorded. */
	public String pendingReason(Path target) throws IOException {
		Path reason = reasonFile(target);
		return Files.exists(reason) ? read(reason) : null;
	}

	/**
	 * Writes the pending content over the file and removes the pending state. Returns whether the
	 * user should inspect the result, that is whether user code of the file was not in it.
	 */
	public boolean forceApplyPending(Path target) throws IOException {
		String pending = read(pendingFile(target));
		boolean inspect = false;
		if (Files.exists(target)) {
			Map<String, String> kept = zones(ZONE, pending);
			Map<String, String> old = zones(ZONE, read(target));
			old.putAll(zones(LEGACY_ZONE, read(target)));
			for (Map.Entry<String, String> zone : old.entrySet()) {
				inspect |= !zone.getValue().trim().isEmpty() && !kept.containsKey(zone.getKey());
			}
		}
		Files.move(pendingFile(target), target, StandardCopyOption.REPLACE_EXISTING);
		Files.deleteIfExists(reasonFile(target));
		return inspect;
	}

	public void discardPending(Path target) throws IOException {
		Files.deleteIfExists(pendingFile(target));
		Files.deleteIfExists(reasonFile(target));
	}

	private static Path pendingFile(Path target) {
		return target.resolveSibling(target.getFileName() + ".pending");
	}

	private static Path reasonFile(Path target) {
		return target.resolveSibling(target.getFileName() + ".pending.reason");
	}

	private static String read(Path file) throws IOException {
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
	}

	private static Map<String, String> zones(Pattern pattern, String text) {
		Map<String, String> zones = new LinkedHashMap<>();
		Matcher m = pattern.matcher(text);
		while (m.find()) {
			zones.put(m.group(1), m.group(2));
		}
		return zones;
	}

	/** The content with each zone's body replaced by the user code kept for its tag. */
	private static String merge(String content, Map<String, String> userCode) {
		Matcher m = ZONE.matcher(content);
		StringBuilder merged = new StringBuilder();
		while (m.find()) {
			String code = userCode.getOrDefault(m.group(1), m.group(2));
			m.appendReplacement(merged, Matcher.quoteReplacement(
					"/* USER CODE BEGIN " + m.group(1) + " */" + code + "/* USER CODE END " + m.group(1) + " */"));
		}
		m.appendTail(merged);
		return merged.toString();
	}
}
