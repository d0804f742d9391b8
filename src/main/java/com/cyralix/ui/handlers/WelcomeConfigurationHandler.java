/*
 * Rewrites the welcome bundle's introContent.xml so that its root intro page points at either the
 * English or the Chinese xhtml page. welcomeConfigurationModify takes the language directly, while
 * welcomeConfigurationModifyFromIni first derives it from the -Duser.language vm argument in
 * GD32EmbeddedBuilder.ini. Both locate the bundle folder with getWelcomeJarPath and pass the file
 * to updateIntroContent. That method reads the whole file, swaps the content attribute with a
 * regex and writes the text back in place.
 */
package com.cyralix.ui.handlers;

import com.cyralix.venustool.TargetOSInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;

public class WelcomeConfigurationHandler {

    /**
     * according to the value of system Language ,switch languages in GD32EmbeddedBuilder
     */
    public static void welcomeConfigurationModify(String language) {          
        // A null path, which happens on an OS other than Windows or Linux or after a lookup
        // failure, skips the update silently; failures inside the update are only printed.
        String welcomeJarPath = getWelcomeJarPath();
        if(welcomeJarPath != null){
            String xmlFilePath = welcomeJarPath + "introContent.xml";
            try {
                updateIntroContent(xmlFilePath, language);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * switch languages in GD32EmbeddedBuilder according to the value of user.language in GD32EmbeddedBuilder.ini 
     */
    public static void welcomeConfigurationModifyFromIni() {          
        File iniFile = new File(
                Platform.getInstallLocation().getURL().getFile(), 
                "GD32EmbeddedBuilder.ini");
        if (!iniFile.exists()) return;

        // Stays empty when no matching vm argument exists, and updateIntroContent then falls
        // through to the Chinese page.
        String language = "";
        try {
            List<String> lines = Files.readAllLines(iniFile.toPath());
            boolean inVmArgs = false;
            // Lines are scanned to the end, so with several -Duser.language lines the last one
            // decides; "zh" is tested before "en" on each line.
            for (String line : lines) {
                if (line.equals("-vmargs")) {
                    inVmArgs = true;
                } else if (inVmArgs && line.startsWith("-Duser.language=")) {
                    if (line.contains("zh")) language = "zh";
                    else if (line.contains("en")) language = "en";
                }
            }
            // An ini without a -vmargs line leaves the intro file unchanged.
            if (!inVmArgs) return;
        } catch (IOException e) {
            // an unread ini leaves the intro file untouched
            e.printStackTrace();
            return;
        }

        String welcomeJarPath = getWelcomeJarPath();
        if(welcomeJarPath != null){
            String xmlFilePath = welcomeJarPath + "introContent.xml";
            try {
                updateIntroContent(xmlFilePath, language);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getWelcomeJarPath() {
        String welcomeJarPath = null;
        try {
            // On Windows the file URL path looks like "/C:/...", so the leading slash is dropped
            // to get a usable path.
            if (TargetOSInfo.isWindows())                    // Windows system
                welcomeJarPath = FileLocator.toFileURL(Platform.getBundle("com.cyralix.welcome").getEntry("")).getPath().substring(1);
            else if (TargetOSInfo.isLinux())                 // Linux system
                welcomeJarPath = FileLocator.toFileURL(Platform.getBundle("com.cyralix.welcome").getEntry("")).getPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return welcomeJarPath;
    }
    /**
     * update the value of content in the root page tag according to language
     */
    public static void updateIntroContent(String xmlFilePath, String language) throws Exception {
        File file = new File(xmlFilePath);
        if (!file.exists()) {
            throw new FileNotFoundException("File not found: " + xmlFilePath);
        }

        String content = readFileContent(xmlFilePath);
        if (content == null) {
            throw new IOException("Failed to read file content: " + xmlFilePath);
        }

        // Only an exact "en" selects English; "zh", "" or any other value selects root_zh.xhtml.
        String newContentValue = language.equals("en") ? "content/root_en.xhtml" : "content/root_zh.xhtml";

        // using replaceAll with regex to match and replace the content attribute in the <page> tag
        String modifiedContent = content.replaceAll(
            "(<page\\s+id=\"root\"\\s+content=\")[^\"]*(\"/>)", 
            "$1" + newContentValue + "$2"
        );

        writeFileContent(xmlFilePath, modifiedContent);
    }

    /**
     * Lines are rejoined with the platform separator and the last one is trimmed, so the text
     * loses any final newline and its line endings are normalized. An empty file gives "" and a
     * read error gives null.
     */
    private static String readFileContent(String filePath) {
        StringBuilder contentBuilder = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new FileReader(filePath))) {
            String sCurrentLine;
            while ((sCurrentLine = br.readLine()) != null) {
                contentBuilder.append(sCurrentLine).append(System.lineSeparator());
            }
            if (contentBuilder.length() > 0) {
              contentBuilder.setLength(contentBuilder.length() - System.lineSeparator().length());
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return contentBuilder.toString();
    }

    private static void writeFileContent(String filePath, String content) {
        // FileWriter truncates the file before writing; a write error is printed and not passed to
        // updateIntroContent's caller.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(filePath))) {
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
