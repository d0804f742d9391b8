/*
 * Utility operations over the local file system. It covers recreating an empty folder, copying a
 * folder tree with or without a skip list of file names, copying one folder's files by name
 * suffix, and scanning a tree for files and for folders that hold ".h" files. The scan results
 * accumulate in the two public lists across calls, and nothing here clears them. Most copy and
 * delete failures are printed and skipped rather than thrown, so callers are not told that an
 * operation was only partly done.
 */
package com.cyralix.ui.tool;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

public class FolderProcess {
	
	/**
	 * Absolute paths of every regular file seen by scanFolder; repeated scans keep appending,
	 * including duplicates.
	 */
	public List<String> allFiles = new ArrayList<>();
    /**
     * Absolute paths of folders that directly contain at least one ".h" file, filled by
     * scanFolder.
     */
    public List<String> foldersWithHFiles = new ArrayList<>();
	/**
	 * 文件夹不存在时，会创建一个。若文件夹已存在则删除文件夹下的所有文件，然后在创建
	 * @param strPath
	 */
	public void createFolder(String strPath)
	{
		File folder = new File(strPath);
		// If strPath names an existing regular file, the walk yields only that file, which is
		// deleted so that mkdirs can create a directory in its place.
		if (folder.exists())
		{
			Path path = Paths.get(strPath);
			try {
				DeleteDir(path);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs even if some deletions failed, so the result can be a folder that still holds
		// leftover entries.
		folder.mkdirs();
	}
	
	//删除指定路径下的所有文件夹（包含自己)
	private void DeleteDir(Path dir) throws IOException
	{
		try (Stream<Path> stream = Files.walk(dir))
		{
			// Sorting in reverse order puts each path after its own children, e.g. "a/b/c.txt"
			// before "a/b" before "a", so every directory is already empty when it is deleted.
			stream.sorted(Comparator.reverseOrder()).forEach(FolderProcess::deleteDirectoryStream);
		}
	}
	
	private static void deleteDirectoryStream(Path p)
	{
		try {
			// A failure is only printed, so the walk goes on and the parent's later delete also
			// fails because it is not empty.
			Files.delete(p);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//复制指定路径下的所有文件夹以及文件
	public void copyFolderAndFiles(String sourceLoc,String desLoc)
	{
		Path source = Paths.get( sourceLoc );
		Path target = Paths.get( desLoc );
		
		// The walk is pre-order, so a directory is reached before its contents and its target
		// exists before any file in it is copied.
		try (Stream<Path> paths = Files.walk( source ))
		{
		    paths.forEach( src -> {
		        try {
		            // For the source root itself relativize gives an empty path, so desFile is the
		            // target folder, which then gets created.
		            Path desFile = target.resolve(source.relativize(src));
		            if(Files.isDirectory(src)){
		                Files.createDirectories( desFile );
		            } else {
		                Files.copy( src, desFile, StandardCopyOption.REPLACE_EXISTING );
		            }
		        } catch (Exception e) {
					e.printStackTrace();
				}
		    });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//指定的文件不复制
	public void copyFolderAndFiles(String sourceLoc,String desLoc,List<String> lstFiles)
	{
		Path source = Paths.get( sourceLoc );
		Path target = Paths.get( desLoc );
		
		try (Stream<Path> paths = Files.walk( source ))
		{
		    paths.forEach( src -> {
		        try {
		            Path desFile = target.resolve(source.relativize(src));
		            if(Files.isDirectory(src)){
		                Files.createDirectories( desFile );
		            } else {
		            	// Matching is on the bare file name at any depth, so "config.h" in the
		            	// skip list skips every file of that name; directories are still created
		            	// even if all their files are skipped.
		            	if (!lstFiles.contains(src.getFileName().toString()))
		            	{
		            		Files.copy( src, desFile, StandardCopyOption.REPLACE_EXISTING );
		            	}
		            }
		        } catch (Exception e) {
					e.printStackTrace();
				}
		    });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Copies only the direct files of the source folder, not its subfolders, whose names end with
	 * strExtension, overwriting same-named files in the destination.
	 */
	public void copyTargetFile(String strSourceLoc,String strDestLoc,String strExtension) throws IOException
	{
		File sourceFolder = new File(strSourceLoc);
        File destinationFolder = new File(strDestLoc);

        // 检查源路径是否是文件夹
        if (!sourceFolder.isDirectory()) {
            throw new IllegalArgumentException("源路径不是文件夹: " + sourceFolder);
        }

        // 检查目标文件夹是否存在，如果不存在则创建
        if (!destinationFolder.exists()) {
            destinationFolder.mkdirs();
        }

        // 遍历源文件夹中的文件并复制到目标文件夹
        File[] filesToCopy = sourceFolder.listFiles((dir, name) -> name.endsWith(strExtension));

        // listFiles returns null when the directory cannot be read, which is turned into an
        // IOException here.
        if (filesToCopy == null) {
            throw new IOException("读取源文件夹失败: " + sourceFolder);
        }

        for (File file : filesToCopy) {
            // 创建源文件和目标文件的 Path 对象
            Path sourcePath = file.toPath();
            Path targetPath = Paths.get(strDestLoc, file.getName());

            // 复制文件到目标文件夹，替换已存在的文件
            Files.copy(sourcePath, targetPath, StandardCopyOption.REPLACE_EXISTING);
        }
	}
	
	//扫描文件夹下的所有文件，若存在 .h 文件 则加入到foldersWithHFiles 中
    public void scanFolder(File folder) {
        if (folder.isDirectory()) {
            File[] files = folder.listFiles();
            if (files != null) {
                boolean hasHFile = false;
                for (File file : files) {
                    if (file.isFile()) {
                        allFiles.add(file.getAbsolutePath());
                        if (file.getName().endsWith(".h")) {
                            hasHFile = true;
                        }
                    } else if (file.isDirectory()) {
                        // Recursion happens before this folder is added, so subfolders appear in
                        // foldersWithHFiles ahead of their parents; only files sitting directly in
                        // a folder set its flag.
                        scanFolder(file);
                    }
                }
                if (hasHFile) {
                    foldersWithHFiles.add(folder.getAbsolutePath());
                }
            }
        }
    }
    
    //判断文件是否存在，不考虑文件路径，只考虑文件名是否存在
    public boolean containsFilename(List<String> lstFiles,String filename) 
    {
        for (String filePath : lstFiles) {
            // Prefixing the separator requires a whole-name match: "main.c" matches "/src/main.c"
            // but not "/src/xmain.c", and entries with no separator never match.
            if (filePath.endsWith(File.separator + filename)) {
                return true;
            }
        }
        return false;
    }
    
    
    public List<String> listFiles(String folderPath) {
        return listFiles(folderPath, null);
    }

    /**
     * Returns bare file names, not paths, from the top level of the folder only; a null or empty
     * path and a non-directory give an empty list.
     */
    public List<String> listFiles(String folderPath, String extension) {
        List<String> fileList = new ArrayList<>();
        if (folderPath == null || folderPath.isEmpty()) {
            return fileList;
        }
        File folder = new File(folderPath);
        if (!folder.isDirectory()) {
            return fileList; 
        }

        String ext = null;
        if (extension != null && !extension.isEmpty()) {
            // Normalizes the filter so that " H" and ".h" both become ".h", and matching ignores
            // case, e.g. "Foo.H" is kept.
            ext = extension.trim().toLowerCase();
            if (!ext.startsWith(".")) {
                ext = "." + ext;
            }
        }

        File[] files = folder.listFiles();
        if (files == null) {
            return fileList; 
        }

        for (File file : files) {
            if (file.isFile()) {
                String fileName = file.getName();
                if (ext == null) {
                    fileList.add(fileName);
                } else {
                    if (fileName.toLowerCase().endsWith(ext)) {
                        fileList.add(fileName);
                    }
                }
            }
        }
        return fileList;
    }
}
