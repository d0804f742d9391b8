/*
 * Gathers the user-zone write records that UserZoneGuardWriter holds for one project, finds target
 * files whose write was rejected and still has pending content, and asks the user once, for all of
 * them, to view differences, force-apply or discard. checkAndPromptAll drives the flow: records
 * are filtered by project root, pending entries and completed-action notes are collected from that
 * same list, then either the three-button prompt or a plain notes dialog is shown. Each entry
 * carries its own guard, which reads, applies and discards the pending content. Diffs compare a
 * target file with its sibling '.pending' file.
 */
package com.cyralix.ui;

import com.cyralix.codegenerate.filegenerate.UserZoneGuardWriter;
import com.cyralix.logging.ide.LogManager;
import com.cyralix.ui.tool.Messages;
import com.cyralix.venustool.code.UserZoneFileGuard;
import com.cyralix.venustool.code.UserZoneWriteResult;
import com.github.difflib.DiffUtils;
import com.github.difflib.patch.AbstractDelta;
import com.github.difflib.patch.Patch;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * 单一用户区冲突处理弹窗(一个 MessageDialog 三按钮:查看差异/强制应用/丢弃)。
 */
final class PendingWriteResolutionDialog {

	private static final String LOG_SOURCE = "UserZone";

	private PendingWriteResolutionDialog() {
	}

	/** 单条待处理文件 */
	static final class PendingFileEntry {
		final String label;	// 摘要及 diff Tab 显示的路径
		final Path file;
		/**
		 * Guard created from the record; it answers whether the file still has pending content and
		 * performs the apply or discard for this entry.
		 */
		final UserZoneFileGuard guard;

		PendingFileEntry(String label, Path file, UserZoneFileGuard guard) {
			this.label = label;
			this.file = file;
			this.guard = guard;
		}
	}

	/**
	 * 对已在 {@link UserZoneFileGuard} 拦截并登记的落盘结果做集中确认。
	 * */
	static void checkAndPromptAll(Shell parent, String projectDir) {
		List<UserZoneGuardWriter.Record> records = recordsUnder(projectDir);
		List<PendingFileEntry> entries = collectPendingEntries(records, projectDir);
		List<String> notes = collectNotes(records, projectDir);
		// When there are neither pending entries nor notes, no dialog is shown at all.
		if (!entries.isEmpty()) {
			// 有待处理文件:三按钮 MessageDialog(查看差异/强制应用/丢弃);附注合并进摘要
			promptAggregatedThreeChoice(parent, entries, notes);
		} else if (!notes.isEmpty()) {
			// 无待处理但有迁移/丢弃告知 + 提示信息
			MessageDialog.openInformation(parent, Messages.PendingWrite_notesTitle, buildNotesBlock(notes));
		}
	}

	/** 只取 projectDir 下的落盘结果;projectDir 为 null 取尽全部。 */
	private static List<UserZoneGuardWriter.Record> recordsUnder(String projectDir) {
		List<UserZoneGuardWriter.Record> result = new ArrayList<>();
		// Both the root and each target are made absolute and normalized before startsWith, so
		// relative paths or '..' segments still match; startsWith compares whole path elements, so
		// /work/proj2/a.c is not under /work/proj.
		Path root = projectDir == null ? null
				: Paths.get(projectDir).toAbsolutePath().normalize();
		for (UserZoneGuardWriter.Record record : UserZoneGuardWriter.getResults()) {
			if (root != null && !record.getTargetFile().toAbsolutePath().normalize()
					.startsWith(root)) {
				continue;
			}
			result.add(record);
		}
		return result;
	}

	/** 从 record 集合收集"仍有 pending"的文件。 */
	static List<PendingFileEntry> collectPendingEntries(List<UserZoneGuardWriter.Record> records,
			String projectDir) {
		List<PendingFileEntry> entries = new ArrayList<>();
		Set<Path> seen = new LinkedHashSet<>();
		for (UserZoneGuardWriter.Record record : records) {
			// Only rejected records can become pending entries; records with any other status can
			// appear only in the notes.
			if (record.getResult().getStatus() != UserZoneWriteResult.Status.REJECTED) {
				continue;
			}
			// Paths are compared as given, and the first rejected record for a path claims it, so
			// later records for the same path are skipped even if the first turns out to have
			// nothing pending.
			if (!seen.add(record.getTargetFile())) {
				continue;
			}
			UserZoneFileGuard guard = record.newGuard();
			// Files whose guard reports no pending content are left out of the prompt.
			if (!guard.hasPending(record.getTargetFile())) {
				continue;
			}
			entries.add(new PendingFileEntry(
					labelOf(record.getTargetFile(), projectDir),
					record.getTargetFile(), guard));
		}
		return entries;
	}

	/**
	 * 从 record 集合收集"已迁移"与"已丢弃宏"文件的已完成告知。
	 * */
	static List<String> collectNotes(List<UserZoneGuardWriter.Record> records,
			String projectDir) {
		List<String> notes = new ArrayList<>();
		for (UserZoneGuardWriter.Record record : records) {
			UserZoneWriteResult result = record.getResult();
			String label = labelOf(record.getTargetFile(), projectDir);
			// One record can give two notes, one for migration and one listing its dropped
			// user-code tags; these are checked for every status, and tags A and B are joined as
			// "A, B".
			if (result.getStatus() == UserZoneWriteResult.Status.MIGRATED) {
				notes.add(NLS.bind(Messages.PendingWrite_noteMigrated, label));
			}
			if (!result.getDroppedUserCodeTags().isEmpty()) {
				notes.add(NLS.bind(Messages.PendingWrite_noteDropped, label,
						String.join(", ", result.getDroppedUserCodeTags())));
			}
		}
		return notes;
	}

	private static String labelOf(Path file, String projectDir) {
		// With root /work/proj, the file /work/proj/src/main.c gets the label src/main.c; a file
		// outside the root, or any file when projectDir is null, keeps its path as given.
		if (projectDir != null) {
			Path root = Paths.get(projectDir).toAbsolutePath().normalize();
			Path abs = file.toAbsolutePath().normalize();
			if (abs.startsWith(root)) {
				return root.relativize(abs).toString();
			}
		}
		return file.toString();
	}

	/**
	 * 合并为单一 MessageDialog:主消息=涉及文件摘要+已迁移/宏丢弃告知(一行一条)+覆盖警示;
	 * 三按钮 = 查看差异 / 强制应用 / 丢弃;关闭弹窗按丢弃处理。
	 */
	private static void promptAggregatedThreeChoice(Shell parent, List<PendingFileEntry> entries,
			List<String> notes) {
		String[] options = { Messages.PendingWrite_option_viewDiff,
				Messages.PendingWrite_option_forceApplyAll,
				Messages.PendingWrite_option_discardAll };
		// The loop reopens the summary after each diff view, so looking at differences never
		// settles anything; only force-apply or discard end it.
		while (true) {
			// The message is rebuilt on every pass, so the pending reasons are read from the
			// guards again each time.
			MessageDialog dialog = new MessageDialog(parent,
					NLS.bind(Messages.PendingWrite_title, entries.size()),
					null,
					buildSummaryMessage(entries, notes),
					MessageDialog.WARNING,
					options,
					0);
			// open returns the pressed button's index; any value other than 0 or 1, including the
			// one given when the window is closed without a button, falls through to discard.
			int choice = dialog.open();
			if (choice == 0) {
				new DiffDialog(parent, entries).open();
				continue;
			}
			if (choice == 1) {
				handleForceApplyAll(parent, entries);
			} else {
				handleDiscardAll(entries);
			}
			break;
		}
	}

	/**
	 * Puts each entry with its pending reason on its own line, then the notes block set off by
	 * blank lines, then the footer.
	 */
	private static String buildSummaryMessage(List<PendingFileEntry> entries, List<String> notes) {
		StringBuilder message = new StringBuilder(Messages.PendingWrite_summaryHeader)
				.append(System.lineSeparator());
		for (PendingFileEntry entry : entries) {
			message.append("  - ").append(entry.label).append(": ")
					.append(readReasonSafely(entry)).append(System.lineSeparator());
		}
		if (!notes.isEmpty()) {
			message.append(System.lineSeparator())
					.append(buildNotesBlock(notes)).append(System.lineSeparator())
					.append(System.lineSeparator());
		}
		message.append(Messages.PendingWrite_summaryFooter);
		return message.toString();
	}

	private static String buildNotesBlock(List<String> notes) {
		StringBuilder block = new StringBuilder(Messages.PendingWrite_notesHeader);
		for (String note : notes) {
			block.append(System.lineSeparator()).append("  - ").append(note);
		}
		return block.toString();
	}

	private static void handleForceApplyAll(Shell parent, List<PendingFileEntry> entries) {
		// Every entry is attempted even after one fails; the flag ORs the results of the
		// successful forceApplyPending calls, so a single true adds the inspection warning.
		boolean anyNeedsInspection = false;
		List<String> failed = new ArrayList<>();
		for (PendingFileEntry entry : entries) {
			try {
				anyNeedsInspection |= entry.guard.forceApplyPending(entry.file);
			} catch (Exception e) {
				LogManager.getInstance().error(LOG_SOURCE,
						"Failed to force apply the pending content of " + entry.file + ": " + e);
				failed.add(entry.label + " (" + e.getMessage() + ")");
			}
		}
		StringBuilder message = new StringBuilder();
		// With no failures the done text counts all entries; otherwise only the failed labels with
		// their exception messages are listed and the result opens as an error dialog.
		if (failed.isEmpty()) {
			message.append(
					NLS.bind(Messages.PendingWrite_forceApplyAllDone, entries.size()));
		} else {
			message.append(Messages.PendingWrite_forceApplyFailedHeader)
					.append(System.lineSeparator())
					.append(String.join(System.lineSeparator(), failed));
		}
		if (anyNeedsInspection) {
			message.append(System.lineSeparator()).append(Messages.PendingWrite_inspectionWarning);
		}
		if (failed.isEmpty()) {
			MessageDialog.openInformation(parent, Messages.PendingWrite_resultTitle,
					message.toString());
		} else {
			MessageDialog.openError(parent, Messages.PendingWrite_resultTitle, message.toString());
		}
	}

	/**
	 * Discard failures are only logged: the user sees no dialog for them, and the remaining
	 * entries are still processed.
	 */
	private static void handleDiscardAll(List<PendingFileEntry> entries) {
		for (PendingFileEntry entry : entries) {
			try {
				entry.guard.discardPending(entry.file);
			} catch (IOException e) {
				LogManager.getInstance().error(LOG_SOURCE,
						"Failed to discard the pending content of " + entry.file + ": " + e);
			}
		}
	}

	/**
	 * I/O failures never escape: a null reason becomes the unknown-reason text and a read error
	 * becomes a message carrying its text, so one unreadable file cannot stop the summary from
	 * being built.
	 */
	private static String readReasonSafely(PendingFileEntry entry) {
		try {
			String reason = entry.guard.pendingReason(entry.file);
			return reason != null ? reason : Messages.PendingWrite_reasonUnknown;
		} catch (IOException e) {
			return NLS.bind(Messages.PendingWrite_reasonReadFailed, e.getMessage());
		}
	}

	/**
	 * 对单个文件做内联 diff:同一逻辑区间相邻的删/增行归为一组,每组带一个区间头。
	 *
	 * @param targetFile
	 *            目标文件,其待写入内容位于同目录的 .pending 文件
	 * @return 可读的差异文本
	 */
	static String computeDiffText(Path targetFile) {
		// Both files are read as UTF-8, and a missing file counts as empty text, so for a target
		// that does not exist yet the pending content shows up as added lines.
		try {
			String current = Files.exists(targetFile)
					? new String(Files.readAllBytes(targetFile), StandardCharsets.UTF_8)
					: "";
			Path pendingFile = targetFile.resolveSibling(
					targetFile.getFileName().toString() + ".pending");
			String pending = Files.exists(pendingFile)
					? new String(Files.readAllBytes(pendingFile), StandardCharsets.UTF_8)
					: "";
			// Splitting on \r?\n with limit -1 keeps trailing empty strings, so "a\nb\n" gives [a,
			// b, ""] on either side, and CRLF versus LF endings alone produce no difference.
			List<String> currentLines = new ArrayList<>(
					Arrays.asList(current.split("\r?\n", -1)));
			List<String> pendingLines = new ArrayList<>(
					Arrays.asList(pending.split("\r?\n", -1)));
			Patch<String> patch = DiffUtils.diff(currentLines, pendingLines);
			StringBuilder text = new StringBuilder();
			if (patch.getDeltas().isEmpty()) {
				text.append(Messages.PendingWrite_noDiff);
			}
			for (AbstractDelta<String> delta : patch.getDeltas()) {
				text.append(NLS.bind(Messages.PendingWrite_hunkHeader,
						String.valueOf(delta.getSource().getPosition() + 1)))
						.append(System.lineSeparator());
				for (String line : delta.getSource().getLines()) {
					text.append("- ").append(line).append(System.lineSeparator());
				}
				for (String line : delta.getTarget().getLines()) {
					text.append("+ ").append(line).append(System.lineSeparator());
				}
			}
			return text.toString();
		} catch (IOException e) {
			LogManager.getInstance().error(LOG_SOURCE,
					"Failed to read the differences of " + targetFile + ": " + e);
			return NLS.bind(Messages.PendingWrite_diffReadFailed, e.getMessage());
		}
	}

	/** 以 Tab 页方式展示每个文件的 diff。 */
	private static final class DiffDialog extends Dialog {

		private final List<PendingFileEntry> entries;

		DiffDialog(Shell parent, List<PendingFileEntry> entries) {
			super(parent);
			this.entries = entries;
		}

		@Override
		protected void configureShell(Shell shell) {
			super.configureShell(shell);
			shell.setText(Messages.PendingWrite_diffTitle);
		}

		@Override
		protected boolean isResizable() {
			return true;
		}

		@Override
		protected Point getInitialSize() {
			// Fixed initial size in pixels; the shell stays resizable.
			return new Point(780, 540);
		}

		@Override
		protected Control createDialogArea(Composite parent) {
			Composite area = (Composite) super.createDialogArea(parent);
			// One tab per entry, titled with its label; the diffs are computed while the dialog
			// area is built, so each opening of the dialog reads the files again.
			TabFolder tabs = new TabFolder(area, SWT.TOP);
			tabs.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			for (PendingFileEntry entry : entries) {
				TabItem item = new TabItem(tabs, SWT.NONE);
				item.setText(entry.label);
				Text text = new Text(tabs, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL
						| SWT.READ_ONLY | SWT.BORDER);
				text.setFont(JFaceResources.getTextFont());
				text.setText(computeDiffText(entry.file));
				item.setControl(text);
			}
			return area;
		}

		@Override
		protected void createButtonsForButtonBar(Composite parent) {
			// Only an OK button is created, so the dialog just closes and control returns to the
			// summary loop.
			createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		}
	}
}
