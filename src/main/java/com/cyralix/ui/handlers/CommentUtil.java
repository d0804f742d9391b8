/*
 * Adds, removes or toggles line comments on every line a text editor selection touches, and
 * returns the selection to restore afterwards. processComment handles all three operations. It
 * takes the comment syntax from getCommentInfo and tests the lines with
 * checkAllLinesCommentStatus. It then edits through addLineComments or removeLineComments, inside
 * one sequential rewrite session when the document supports it. The syntax comes first from the
 * file extension, then from substrings of the editor id, and falls back to "//"; XML-style
 * comments also get a suffix at each line end.
 */
package com.cyralix.ui.handlers;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.DocumentRewriteSession;
import org.eclipse.jface.text.DocumentRewriteSessionType;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentExtension4;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * 注释工具类
 * 实现文本编辑器中对选中文本的注释、取消注释和切换注释功能
 */
public class CommentUtil {
    
    public enum CommentOperation {
        ADD,    // 添加注释
        REMOVE, // 移除注释
        TOGGLE  // 切换注释（如果全是注释则取消，否则添加）
    }
    
    /**
     * Comment syntax for one editor, built by getCommentInfo and passed piecewise to the add,
     * remove and check helpers.
     */
    public static class CommentInfo {
        /**
         * Inserted at column 0 of each line when adding. When testing or removing, its trimmed
         * form is also accepted, which differs only for "REM ".
         */
        public String prefix;
        /** Closes the comment at the end of each line, as --> does for <!--; empty for line comments. */
        public String suffix = "";
        
        public CommentInfo(String prefix) {
            this.prefix = prefix;
        }

        public CommentInfo(String prefix, String suffix) {
            this.prefix = prefix;
            this.suffix = suffix;
        }
    }
    
    /**
     * Selection to restore after editing, as a document offset and character length. The removal
     * step builds it from the shifts caused by the text it deleted.
     */
    public static class SelectionInfo {
        public int offset;
        public int length;
        
        public SelectionInfo(int offset, int length) {
            this.offset = offset;
            this.length = length;
        }
    }
    
    /**
     * 处理注释操作
     * 
     * @param editor 文本编辑器
     * @param selection 文本选择
     * @param op 注释操作类型
     * @throws Exception 处理异常
     */
    public static SelectionInfo processComment(ITextEditor editor, ITextSelection selection, CommentOperation op) throws Exception {
        IDocumentProvider documentProvider = editor.getDocumentProvider();
        IDocument document = documentProvider.getDocument(editor.getEditorInput());
        
        // Whole lines are processed, so a selection that touches any part of a line includes that
        // entire line.
        int startLine = selection.getStartLine();
        int endLine = selection.getEndLine();
        CommentInfo commentInfo = getCommentInfo(editor);
        
        int originalOffset = selection.getOffset();
        int originalLength = selection.getLength();
        
        // 新的选择信息，初始化为原始选择
        int newOffset = originalOffset;
        int newLength = originalLength;
        // 若文档支持，则在重写会话中执行多个编辑操作
        DocumentRewriteSession rewriteSession=null;
        // Only documents implementing IDocumentExtension4 get a rewrite session, which lets the
        // document treat the many per-line replacements as one sequential rewrite; other documents
        // are edited directly.
        if (document instanceof IDocumentExtension4) {
     
            IDocumentExtension4 extension = (IDocumentExtension4) document;
            rewriteSession = extension.startRewriteSession(DocumentRewriteSessionType.SEQUENTIAL);
        }
        
        try {
            switch (op) {
                case ADD:
                    // 添加注释
                    if (op == CommentOperation.ADD && checkAllLinesCommentStatus(document, startLine, endLine, commentInfo.prefix)) {
                        // 如果所有行都已经被注释，则不做任何操作
                        return new SelectionInfo(originalOffset, originalLength);
                    }
                    // Only the length changes here. The offset stays where the selection started,
                    // and the length grows by everything inserted on all lines.
                    newLength = addLineComments(document, startLine, endLine, commentInfo.prefix, commentInfo.suffix, originalOffset, originalLength);
                    break;
                    
                case REMOVE:
                    // 取消注释
                    if (!checkAllLinesCommentStatus(document, startLine, endLine, commentInfo.prefix)) {
                        // 如果不是所有行都被注释，则不做任何操作
                        return new SelectionInfo(originalOffset, originalLength);
                    }
                    // A null result means no prefix was found on any line, so the original offset
                    // and length are kept.
                    SelectionInfo lineInfo = removeLineComments(document, startLine, endLine, commentInfo.prefix, commentInfo.suffix, originalOffset, originalLength);
                    if (lineInfo != null) {
                        newOffset = lineInfo.offset;
                        newLength = lineInfo.length;
                    }
                    break;
                    
                case TOGGLE:
                    // 切换注释
                    if (checkAllLinesCommentStatus(document, startLine, endLine, commentInfo.prefix)) {
                        SelectionInfo toggleInfo = removeLineComments(document, startLine, endLine, commentInfo.prefix, commentInfo.suffix, originalOffset, originalLength);
                        if (toggleInfo != null) {
                            newOffset = toggleInfo.offset;
                            newLength = toggleInfo.length;
                        }
                    } else {
                        newLength = addLineComments(document, startLine, endLine, commentInfo.prefix, commentInfo.suffix, originalOffset, originalLength);
                    }
                    break;
            }
        } finally {
        
            // Runs on every exit, including the early returns and exceptions, so a session that
            // was started is always stopped.
            if (document instanceof IDocumentExtension4 && rewriteSession != null) {
                
                ((IDocumentExtension4) document).stopRewriteSession(rewriteSession);
            }
        }
        
        return new SelectionInfo(newOffset, newLength);
    }
    
    /**
     * 添加注释到选中文本
     * 
     * @param editor 文本编辑器
     * @param selection 文本选择
     * @throws Exception 处理异常
     */
    public static SelectionInfo addComment(ITextEditor editor, ITextSelection selection) throws Exception {
        return processComment(editor, selection, CommentOperation.ADD);
    }
    
    /**
     * 从选中文本移除注释
     * 
     * @param editor 文本编辑器
     * @param selection 文本选择
     * @throws Exception 处理异常
     */
    public static SelectionInfo removeComment(ITextEditor editor, ITextSelection selection) throws Exception {
        return processComment(editor, selection, CommentOperation.REMOVE);
    }
    
    /**
     * 切换选中文本的注释状态
     * 如果所有行都已被注释，则取消注释；否则添加注释
     * 
     * @param editor 文本编辑器
     * @param selection 文本选择
     * @throws Exception 处理异常
     */
    public static SelectionInfo toggleComment(ITextEditor editor, ITextSelection selection) throws Exception {
        return processComment(editor, selection, CommentOperation.TOGGLE);
    }
    
    /**
     * 检查所有行是否都已被注释
     * 
     * @param document 文档
     * @param startLine 开始行
     * @param endLine 结束行
     * @param prefix 注释前缀
     * @return 所有选中行是否都已被注释
     * @throws BadLocationException 位置异常
     */
    private static boolean checkAllLinesCommentStatus(IDocument document, int startLine, int endLine, String prefix) throws BadLocationException {
        // Stops at the first failing line. The result is true only if every line from startLine to
        // endLine, inclusive, starts with the prefix after trimming; an empty or blank line counts
        // as uncommented.
        boolean allCommented = true;
        
        for (int i = startLine; i <= endLine; i++) {
            IRegion lineInfo = document.getLineInformation(i);
            String lineContent = document.get(lineInfo.getOffset(), lineInfo.getLength());
            
            if (!isLineCommented(lineContent, prefix)) {
                allCommented = false;
                break;
            }
        }
        
        return allCommented;
    }
    
    /**
     * 为选中行添加注释
     * 
     * @param document 文档
     * @param startLine 开始行
     * @param endLine 结束行
     * @param prefix 注释前缀
     * @param suffix 注释后缀，行注释为空
     * @param originalOffset 原始选择起始位置
     * @param originalLength 原始选择长度
     * @return 添加注释后的新长度
     * @throws BadLocationException 位置异常
     */
    private static int addLineComments(IDocument document, int startLine, int endLine, String prefix, String suffix,
                                      int originalOffset, int originalLength) throws BadLocationException {
        int lengthChange = 0;
       
        // Works from the last line upward, so each insertion shifts only text below the lines
        // still to be edited, and the line offsets read next stay valid.
        for (int i = endLine; i >= startLine; i--) {
            IRegion lineInfo = document.getLineInformation(i);
            // The prefix goes in at column 0, before any indentation, and the suffix at the line
            // end. For example "  x=1;" becomes "//  x=1;", and "<a/>" becomes "<!--<a/>-->".
            document.replace(lineInfo.getOffset() + lineInfo.getLength(), 0, suffix);
            // Done after the suffix insert, because inserting the prefix first would move the line
            // end that lineInfo still records.
            document.replace(lineInfo.getOffset(), 0, prefix);
            lengthChange += prefix.length() + suffix.length();
        }
        
        // The length grows by the prefix and suffix length for each line, so 3 lines with "//"
        // add 6. The offset is returned unchanged.
        return originalLength + lengthChange;
    }
    
    /**
     * 从选中行移除注释
     * 
     * @param document 文档
     * @param startLine 开始行
     * @param endLine 结束行
     * @param prefix 注释前缀
     * @param suffix 注释后缀，行注释为空
     * @param originalOffset 原始选择起始位置
     * @param originalLength 原始选择长度
     * @return 移除注释后的选择信息
     * @throws BadLocationException 位置异常
     */
    private static SelectionInfo removeLineComments(IDocument document, int startLine, int endLine, String prefix, String suffix,
                                                   int originalOffset, int originalLength) throws BadLocationException {
        // offsetChange collects prefixes removed before the selection start. lengthChange collects
        // prefixes removed inside the selection, plus every removed suffix.
        boolean removedAny = false;
        int offsetChange = 0;
        int lengthChange = 0;
        // Only the batch prefix "REM " ends in whitespace; "REM" without it is removed as well.
        String prefixNoSpace = prefix.trim();
        // Bottom-up, as when adding, so removals on one line never move the lines above it.
        for (int i = endLine; i >= startLine; i--) {
            IRegion lineInfo = document.getLineInformation(i);
            String lineContent = document.get(lineInfo.getOffset(), lineInfo.getLength());
            
            // For prefixes without a trailing space, the caller has already checked that the
            // trimmed line starts with the prefix. The first occurrence is therefore the leading
            // comment, and a later one, as in "// a // b", stays.
            int commentIndex = findLineCommentIndex(lineContent, prefix);
            if (commentIndex != -1) {
                int absoluteCommentPos = lineInfo.getOffset() + commentIndex;
                String actualPrefix;
                // Decides how many characters are deleted. For example, "REM x" loses "REM " (4
                // characters), while a line that is just "REM" loses 3 and becomes empty.
                if (lineContent.substring(commentIndex).startsWith(prefix)) {
                    actualPrefix = prefix;
                } else {
                    actualPrefix = prefixNoSpace;
                }
                
                // A suffix that closes the line is removed first, so the prefix position stays valid.
                int suffixIndex = suffix.isEmpty() ? -1 : lineContent.lastIndexOf(suffix);
                // The suffix is removed only if it lies after the prefix and only whitespace
                // follows it. For "<!--<a/>-->", suffixIndex 8 is at least 0+4, so "-->" and then
                // "<!--" are removed, leaving "<a/>". In "<!--a-->b", the suffix is kept.
                if (suffixIndex >= commentIndex + actualPrefix.length() && lineContent.substring(suffixIndex + suffix.length()).trim().isEmpty()) {
                    document.replace(lineInfo.getOffset() + suffixIndex, suffix.length(), "");
                    // A removed suffix shortens the length wherever it lies relative to the
                    // selection.
                    lengthChange -= suffix.length();
                }
                document.replace(absoluteCommentPos, actualPrefix.length(), "");
                removedAny = true;
             
                // Example: with a selection starting at offset 20 and 30 characters long, a "//"
                // removed at offset 12 moves the start to 18. One removed at 25 shrinks the length
                // to 28. One at offset 50 or later changes neither.
                if (absoluteCommentPos < originalOffset) {
                    offsetChange -= actualPrefix.length();
                } else if (absoluteCommentPos < originalOffset + originalLength) {  
                    lengthChange -= actualPrefix.length();
                }
            }
        }
        
        // Returning null tells processComment to keep the selection values it already holds.
        if (removedAny) {
            return new SelectionInfo(originalOffset + offsetChange, originalLength + lengthChange);
        } else {
            return null;
        }
    }
    
    /**
     * 检查行是否已被注释
     * 
     * @param lineContent 行内容
     * @param prefix 注释前缀
     * @return 行是否已被注释
     */
    private static boolean isLineCommented(String lineContent, String prefix) {
        // Surrounding whitespace is ignored, so "    # x" counts as commented for "#". With "REM
        // ", a line that starts with "REM" but has no space after it also counts.
        String prefixNoSpace = prefix.trim();
        String trimmedLine = lineContent.trim();
        
        return trimmedLine.startsWith(prefix) || trimmedLine.startsWith(prefixNoSpace);
    }
    
    /**
     * 查找行注释前缀的位置
     * 
     * @param lineContent 行内容
     * @param prefix 注释前缀
     * @return 注释位置，-1表示没有找到
     */
    private static int findLineCommentIndex(String lineContent, String prefix) {
        // Looks for both the prefix and its trimmed form. These are the same string unless the
        // prefix ends in whitespace; in that case both indexes are equal and the first occurrence
        // is returned.
        String prefixNoSpace = prefix.trim();
        
        int indexWithSpace = lineContent.indexOf(prefix);
        int indexNoSpace = lineContent.indexOf(prefixNoSpace);
        
        if (indexWithSpace != -1 && indexNoSpace != -1) {
            if (indexNoSpace != indexWithSpace) {
                // An earlier bare match wins only if it ends before the spaced match starts. In
                // "REMx REM y", the bare "REM" at 0 ends at 3, before 5, so 0 is returned.
                if (indexNoSpace < indexWithSpace && (indexNoSpace + prefixNoSpace.length() < indexWithSpace)) {
                    return indexNoSpace;
                }
            }
            return indexWithSpace;
        } else if (indexWithSpace != -1) {
            return indexWithSpace;
        } else if (indexNoSpace != -1) {
            return indexNoSpace;
        }
        
        return -1;
    }
    
    /**
     * 获取行的第一个非空白字符的位置
     * 
     * @param line 文本行
     * @return 第一个非空白字符的位置
     */
    private static int findFirstNonWhitespace(String line) {
        int index = 0;
        while (index < line.length() && Character.isWhitespace(line.charAt(index))) {
            index++;
        }
        return index;
    }
    
    /**
     * 获取编辑器的注释信息
     * 根据文件类型确定注释语法
     * 
     * @param editor 编辑器
     * @return 注释信息
     */
    public static CommentInfo getCommentInfo(IEditorPart editor) {
        // The id is lowercased and later tested by substring, in order. So an id containing "js"
        // or "cpp" anywhere gets "//", as does an id containing both "java" and "xml".
        String editorId = editor.getSite().getId().toLowerCase();
        
        // 尝试根据文件扩展名确定注释类型
        String fileExtension = getFileExtension(editor);
        // The extension takes priority over the editor id and is compared in lowercase, so
        // "MAIN.C" maps to "//". A missing or unlisted extension, such as "txt", falls through to
        // the id checks.
        if (fileExtension != null) {
            fileExtension = fileExtension.toLowerCase();
            
            // C系列语言、JavaScript等
            if (fileExtension.equals("java") || fileExtension.equals("js") || 
                fileExtension.equals("c") || fileExtension.equals("cpp") || 
                fileExtension.equals("h") || fileExtension.equals("hpp") ||
                fileExtension.equals("cs") || fileExtension.equals("ts")) {
                return new CommentInfo("//");
            }
            // Python、Shell、Perl、Ruby等
            else if (fileExtension.equals("py") || fileExtension.equals("sh") || 
                    fileExtension.equals("bash") || fileExtension.equals("pl") || 
                    fileExtension.equals("rb")) {
                return new CommentInfo("#");
            }
            // SQL
            else if (fileExtension.equals("sql")) {
                return new CommentInfo("--");
            }
            // XML、HTML等
            else if (fileExtension.equals("xml") || fileExtension.equals("html") || 
                    fileExtension.equals("htm") || fileExtension.equals("xhtml") || 
                    fileExtension.equals("svg")) {
                return new CommentInfo("<!--", "-->");
            }
            // Batch files
            else if (fileExtension.equals("bat") || fileExtension.equals("cmd")) {
                return new CommentInfo("REM ");
            }
            // Visual Basic
            else if (fileExtension.equals("vb") || fileExtension.equals("vbs")) {
                return new CommentInfo("'");
            }
        }
        
        // 根据编辑器ID判断，作为备选方案
        if (editorId.contains("java") || editorId.contains("javascript") || 
            editorId.contains("js") || editorId.contains("ceditor") || 
            editorId.contains("cpp")) {
            return new CommentInfo("//");
        } else if (editorId.contains("python") || editorId.contains("shell") || 
                editorId.contains("sh")) {
            return new CommentInfo("#");
        } else if (editorId.contains("sql")) {
            return new CommentInfo("--");
        } else if (editorId.contains("xml") || editorId.contains("html")) {
            return new CommentInfo("<!--", "-->");
        }
        
        // 默认使用C风格的注释
        return new CommentInfo("//");
    }
    
    /**
     * 获取文件扩展名
     * 
     * @param editor 编辑器
     * @return 文件扩展名，如果无法确定则返回null
     */
    private static String getFileExtension(IEditorPart editor) {
        IEditorInput input = editor.getEditorInput();
        // Only workspace file inputs provide a file name to inspect; any other input gives null.
        if (input instanceof IFileEditorInput) {
            IFile file = ((IFileEditorInput)input).getFile();
            String fileName = file.getName();
            int lastDotIndex = fileName.lastIndexOf('.');
            // Requires a dot that is neither first nor last. "main.c" gives "c" and "a.tar.gz"
            // gives "gz", while ".project" and "name." give null.
            if (lastDotIndex > 0 && lastDotIndex < fileName.length() - 1) {
                return fileName.substring(lastDotIndex + 1);
            }
        }
        return null;
    }
}
