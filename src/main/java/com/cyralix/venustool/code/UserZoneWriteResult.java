package com.cyralix.venustool.code;

import java.util.Collections;
import java.util.List;

/**
 * The outcome of writing one generated file through {@link UserZoneFileGuard}.
 */
public class UserZoneWriteResult {

	public enum Status {
		/** The generated content was written, with the user code of every zone kept. */
		WRITTEN,
		/** As WRITTEN, and user code found under an older marker form was carried over. */
		MIGRATED,
		/** Writing would lose user code: the file is left as it is and the content is pending. */
		REJECTED
	}

	private final Status status;
	private final List<String> droppedUserCodeTags;

	public UserZoneWriteResult(Status status, List<String> droppedUserCodeTags) {
		this.status = status;
		this.droppedUserCodeTags = Collections.unmodifiableList(droppedUserCodeTags);
	}

	public Status getStatus() {
		return status;
	}

	/** Tags of empty user-code zones that the new content no longer has. */
	public List<String> getDroppedUserCodeTags() {
		return droppedUserCodeTags;
	}
}
