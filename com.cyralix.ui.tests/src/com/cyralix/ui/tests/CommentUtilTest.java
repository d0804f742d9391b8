/*
 * Tests CommentUtil's add, remove and toggle of line comments in a real editor. Each test opens a
 * file of the workspace project "commentProject" in a chosen editor, calls CommentUtil with a
 * TextSelection covering whole lines, and compares the resulting document text. The comment syntax
 * is expected to follow the file extension: // for .c, <!-- --> for .xml and REM for .bat. For a
 * file without an extension it follows the editor instead.
 */
package com.cyralix.ui.tests;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.cyralix.ui.handlers.CommentUtil;
import com.cyralix.ui.handlers.CommentUtil.SelectionInfo;

/** Line comments in a real text editor on a .c file. */
public class CommentUtilTest {

	/**
	 * Both fields are reassigned by every open call; closeEditor closes whichever editor is
	 * current.
	 */
	private ITextEditor editor;
	private IDocument document;

	@Before
	public void openEditor() throws Exception {
		open("main.c", "org.eclipse.ui.DefaultTextEditor", "int a;\n  int b;\nint c;\n");
	}

	/**
	 * The project and file are reused when they already exist, so later tests and the repeated
	 * opens in one test work.
	 */
	private void open(String name, String editorId, String content) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("commentProject");
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		IFile file = project.getFile(name);
		byte[] text = content.getBytes(StandardCharsets.UTF_8);
		if (file.exists()) {
			file.setContents(new ByteArrayInputStream(text), true, false, null);
		} else {
			file.create(new ByteArrayInputStream(text), true, null);
		}
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		editor = (ITextEditor) IDE.openEditor(page, file, editorId);
		document = editor.getDocumentProvider().getDocument(editor.getEditorInput());
		// Setting the document directly makes it hold exactly content, whatever the provider
		// loaded.
		document.set(content);
	}

	@After
	public void closeEditor() {
		editor.close(false);
	}

	/**
	 * Spans from the start of line first to just before the last line's one-character delimiter.
	 * In "int a;\n  int b;\nint c;\n", lines(0,1) starts at 0 and ends at 7+9-1=15, giving length
	 * 15, which covers "int a;\n  int b;".
	 */
	private TextSelection lines(int first, int last) throws Exception {
		int start = document.getLineOffset(first);
		int end = document.getLineOffset(last) + document.getLineLength(last) - 1;
		return new TextSelection(document, start, end - start);
	}

	@Test
	public void addRemoveAndToggle() throws Exception {
		SelectionInfo added = CommentUtil.addComment(editor, lines(0, 1));
		assertEquals("//int a;\n//  int b;\nint c;\n", document.get());
		// The returned length equals a fresh lines(0,1) on the edited text (9+11-1=19), so the
		// selection grows to include the added prefixes.
		assertEquals(lines(0, 1).getLength(), added.length);

		CommentUtil.removeComment(editor, lines(0, 1));
		assertEquals("int a;\n  int b;\nint c;\n", document.get());

		// Toggle comments lines that lack a comment, and a second toggle removes them again.
		CommentUtil.toggleComment(editor, lines(1, 2));
		assertEquals("int a;\n//  int b;\n//int c;\n", document.get());
		CommentUtil.toggleComment(editor, lines(1, 2));
		assertEquals("int a;\n  int b;\nint c;\n", document.get());
	}

	@Test
	public void alreadyCommentedLines() throws Exception {
		document.set("// x\n  // y\n");
		// Lines that already carry // are left unchanged by add, and the returned length still
		// covers them.
		SelectionInfo unchanged = CommentUtil.addComment(editor, lines(0, 1));
		assertEquals("// x\n  // y\n", document.get());
		assertEquals(lines(0, 1).getLength(), unchanged.length);

		CommentUtil.removeComment(editor, lines(0, 1));
		// Remove strips only the // and keeps the spaces around it, so "  // y" becomes "   y".
		assertEquals(" x\n   y\n", document.get());

		// When any selected line is uncommented, remove changes nothing.
		document.set("// x\nint y;\n");
		CommentUtil.removeComment(editor, lines(0, 1));
		assertEquals("// x\nint y;\n", document.get());
	}

	@Test
	public void commentSyntaxFollowsTheFileTypeOrTheEditor() throws Exception {
		editor.close(false);
		open("page.xml", "org.eclipse.ui.DefaultTextEditor", "<a/>\n<b/>\n");
		CommentUtil.addComment(editor, lines(0, 1));
		assertEquals("<!--<a/>-->\n<!--<b/>-->\n", document.get());
		CommentUtil.removeComment(editor, lines(0, 1));
		assertEquals("<a/>\n<b/>\n", document.get());

		editor.close(false);
		open("run.bat", "org.eclipse.ui.DefaultTextEditor", "echo on\n");
		CommentUtil.toggleComment(editor, lines(0, 0));
		assertEquals("REM echo on\n", document.get());
		CommentUtil.toggleComment(editor, lines(0, 0));
		assertEquals("echo on\n", document.get());

		editor.close(false);
		// The file has no extension, so the comment syntax comes from the test XML editor.
		open("layout", "com.cyralix.ui.tests.XmlEditor", "<a/>\n");
		CommentUtil.addComment(editor, lines(0, 0));
		assertEquals("<!--<a/>-->\n", document.get());
	}
}
