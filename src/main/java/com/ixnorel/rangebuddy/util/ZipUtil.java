/*
 * Copies folder trees, packs a folder into a zip archive and unpacks an archive into a folder,
 * using plain java.io streams with a 1024-byte buffer. merge copies up to two source trees into
 * one target through copyFolder. zipFolder walks a tree through addDirToZipArchive, and each entry
 * name starts with the folder's own name. unzip reads the entries back in stream order and passes
 * each through newFile, which rejects any path that would land outside the output directory. The
 * methods keep no state between calls.
 */
package com.ixnorel.rangebuddy.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    /**
     * Each copy has its own try block, so a failure in the first source still lets the second run;
     * errors are printed and never reach the caller. src2 is copied after src, and copyFolder
     * replaces existing files, so on a name clash the file from src2 is kept.
     */
    public void merge(String src, String src2, String target) {
        File dir = new File(src);
        File dir2 = new File(src2);
        File target_folder = new File(target);
        try {
            if (dir.exists()) copyFolder(dir, target_folder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if (dir2.exists()) copyFolder(dir2, target_folder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("Target Folder: " + (target_folder.exists() ? target_folder.listFiles().length : 0));
    }


    /**
     * Any failure reaches the caller, so an archive is complete when this returns.
     */
    public void zipFolder(String zipFile, String folder) throws Exception {
        // Logs how many direct children the folder has before packing.
        File file = new File(folder);
        System.out.println("Target Folder Before zip: " + (file.exists() ? file.listFiles().length : 0));
        try (FileOutputStream dest = new FileOutputStream(zipFile);
             ZipOutputStream out = new ZipOutputStream(dest)) {

            // A null parent makes the folder's own name the first path segment, so folder
            // "/data/session" yields entries such as "session/a.txt".
            addDirToZipArchive(out, new File(folder), null);

            out.flush();
            dest.flush();
        } catch (Exception ex) {
            // The streams are already closed by try-with-resources when this runs; the exception
            // is printed and then rethrown unchanged.
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Recursively copies a tree and returns silently if the source is missing. The destination is
     * created with any missing parents. Subfolders named exactly "export" or "import" are skipped
     * at every depth, but plain files with those names are still copied.
     */
    public void copyFolder(File sourceFolder, File destinationFolder) throws IOException {
        if(! sourceFolder.exists()) return;
        if(!destinationFolder.exists())
        {
            destinationFolder.mkdirs();
        }

        // Get all files from source directory
        File files[] = sourceFolder.listFiles();

        // Iterate over all files and copy them to destinationFolder one by one
        for (int i = 0; i < files.length; i++)
        {
            // A directory is copied into a same-named subfolder of the destination, which the
            // recursive call creates.
            if(files[i].isDirectory())
            {
                String fname = files[i].getName();
                if(fname.equals("export") ||
                        fname.equals("import"))
                {
                    continue; // simply skip these folders
                }
                File targetFile = new File(destinationFolder.getAbsolutePath() + File.separator + files[i].getName());
                copyFolder(files[i], targetFile);
            }
            else
            {
                // REPLACE_EXISTING overwrites a file of the same name that is already in the
                // destination.
                Files.copy(Paths.get(files[i].getAbsolutePath()), Paths.get(destinationFolder.getAbsolutePath() + File.separator + files[i].getName()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }


    /**
     * Any file or folder whose name contains ".zip" or "google" anywhere, such as "old.zip.bak",
     * is left out. The check runs before recursion, so a skipped folder drops its whole subtree.
     * Entry names join segments with "/" whatever the platform separator is.
     */
    public void addDirToZipArchive(ZipOutputStream zos, File fileToZip, String parentDirectoryName) throws Exception {
        if (fileToZip.getName().indexOf(".zip") >= 0) return;
        if (fileToZip.getName().indexOf("google") >= 0) return;

        String zipEntryName = fileToZip.getName();
        if (parentDirectoryName!=null && !parentDirectoryName.isEmpty()) {
            zipEntryName = parentDirectoryName + "/" + fileToZip.getName();
        }

        // Directories get no entry of their own, so an empty folder does not appear in the
        // archive.
        if (fileToZip.isDirectory()) {
            System.out.println("+" + zipEntryName);
            for (File file : fileToZip.listFiles()) {
                addDirToZipArchive(zos, file, zipEntryName);
            }
        } else {
            System.out.println("   " + zipEntryName);
            byte[] buffer = new byte[1024];
            try (FileInputStream fis = new FileInputStream(fileToZip)) {
                // The file is opened before the entry is started, so an unreadable file throws
                // before a half-written entry exists.
                zos.putNextEntry(new ZipEntry(zipEntryName));
                int length;
                while ((length = fis.read(buffer)) > 0) {
                    zos.write(buffer, 0, length);
                }
                zos.closeEntry();
            }
        }
    }



    /**
     * The output directory need not exist, because folders are created as entries need them. If an
     * entry is rejected or fails, extraction stops with an exception, and files written before
     * that point stay on disk.
     */
    public void unzip(String zipFile, String outDir) throws Exception {
        File dir = new File(outDir);
        byte[] buffer = new byte[1024];

        //get the zip file content
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
            //get the zipped file list entry
            ZipEntry ze = zis.getNextEntry();

            while(ze!=null){

                File newFile = newFile(dir, ze);

                if (ze.isDirectory()) {
                    if (!newFile.isDirectory() && !newFile.mkdirs()) {
                        throw new IOException("Failed to create directory " + newFile);
                    }
                } else {
                    File parent = newFile.getParentFile();
                    // A file entry may come without a preceding directory entry, as in archives
                    // from addDirToZipArchive, so its parent folders are created here.
                    if (!parent.isDirectory() && !parent.mkdirs()) {
                        throw new IOException("Failed to create directory " + parent);
                    }

                    // write file content
                    try (FileOutputStream fos = new FileOutputStream(newFile)) {
                        int len;
                        // zis.read returns data only for the current entry and returns -1 at the
                        // entry's end, which ends this loop.
                        while ((len = zis.read(buffer)) > 0) {
                            fos.write(buffer, 0, len);
                        }
                    }
                }
                //next entry
                ze = zis.getNextEntry();
            }

            zis.closeEntry();
        }

    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. The separator is
     * appended so that a sibling such as "/tmp/out2" does not pass as lying inside "/tmp/out".
     * Example: with dir "/tmp/out", entry "../x.txt" resolves to "/tmp/x.txt" and throws. An entry
     * that resolves to the directory itself also throws, because its path lacks the trailing
     * separator.
     */
    public File newFile(File destinationDir, ZipEntry zipEntry) throws IOException {
        File destFile = new File(destinationDir, zipEntry.getName());

        String destDirPath = destinationDir.getCanonicalPath();
        String destFilePath = destFile.getCanonicalPath();

        if (!destFilePath.startsWith(destDirPath + File.separator)) {
            throw new IOException("Entry is outside of the target dir: " + zipEntry.getName());
        }

        return destFile;
    }

}
