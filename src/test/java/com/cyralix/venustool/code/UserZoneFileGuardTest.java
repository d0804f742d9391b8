package com.cyralix.venustool.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
		assertEquals("int x;\n" + zone("Init", "\n  init();\n"), Files.readString(file));
	}

	@Test
	public void lostUserCodeIsPendingUntilForcedOrDiscarded() throws Exception {
		Path file = Files.createTempDirectory("zones").resolve("uart.c");
		String kept = zone("A", "\n  a();\n") + zone("B", "\n  b();\n");
		Files.writeString(file, kept);
		assertEquals(UserZoneWriteResult.Status.REJECTED, guard.write(file, zone("A", "\n")).getStatus());
		assertEquals(kept, Files.readString(file));
		assertTrue(guard.hasPending(file));
		assertTrue(guard.pendingReason(file).contains("B"));

		guard.discardPending(file);
		assertFalse(guard.hasPending(file));
		assertEquals(kept, Files.readString(file));

		guard.write(file, zone("A", "\n"));
		assertTrue("user code of B is gone", guard.forceApplyPending(file));
		assertEquals(zone("A", "\n  a();\n"), Files.readString(file));
		assertFalse(guard.hasPending(file));
		assertEquals(null, guard.pendingReason(file));
	}
}
