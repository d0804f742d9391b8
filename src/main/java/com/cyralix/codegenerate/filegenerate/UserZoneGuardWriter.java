package com.cyralix.codegenerate.filegenerate;

import com.cyralix.venustool.code.UserZoneFileGuard;
import com.cyralix.venustool.code.UserZoneWriteResult;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the files of a code generation through {@link UserZoneFileGuard} and keeps the result
 * of each write of the last generation.
 */
public class UserZoneGuardWriter {

	/** One write of the last generation. */
	public static class Record {
		private final Path targetFile;
		private final UserZoneWriteResult result;

		Record(Path targetFile, UserZoneWriteResult result) {
			this.targetFile = targetFile;
			this.result = result;
		}

		public Path getTargetFile() {
			return targetFile;
		}

		public UserZoneWriteResult getResult() {
			return result;
		}

		public UserZoneFileGuard newGuard() {
			return new UserZoneFileGuard();
		}
	}

	private static final List<Record> results = new ArrayList<>();

	/** Starts a new generation: the results of the previous one are dropped. */
	public static synchronized void startGeneration() {
		results.clear();
	}

	public static synchronized UserZoneWriteResult write(Path targetFile, String content) throws IOException {
		UserZoneWriteResult result = new UserZoneFileGuard().write(targetFile, content);
		results.add(new Record(targetFile, result));
		return result;
	}

	public static synchronized List<Record> getResults() {
		return new ArrayList<>(results);
	}
}
