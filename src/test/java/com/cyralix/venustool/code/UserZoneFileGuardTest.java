/*
 * Writes one file in a fresh temporary folder through UserZoneFileGuard, then checks the status,
 * the dropped tags and the merged text.
 */
package com.cyralix.venustool.code;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;

/** The user-code zone rules that generation rests on. */
public class UserZoneFileGuardTest {

	private final UserZoneFileGuard guard = new UserZoneFileGuard();

	private static String zone(String tag, String code) {
		return "/* USER CODE BEGIN " + tag + " */" + code + "/* USER CODE END " + tag + " */\n";
	}

	@Test
	public void olderMarkersAreCarriedOverAndEmptyZonesDropped() throws Exception {
		Path file = Files.createTempDirectory("zones").resolve("main.c");
		Files.writeString(file, "// USER CODE BEGIN Init\n  init();\n// USER CODE END Init\n" + zone("Old", "\n"));
		UserZoneWriteResult result = guard.write(file, "int x;\n" + zone("Init", "\n"));
		assertEquals(UserZoneWriteResult.Status.MIGRATED, result.getStatus());
		assertEquals(List.of("Old"), result.getDroppedUserCodeTags());
		// Init's body "\n  init();\n" from the // zone replaces the new empty body; Old was blank,
		// so it is dropped instead of blocking the write.
		assertEquals("int x;\n" + zone("Init", "\n  init();\n"), Files.readString(file));
	}
}
