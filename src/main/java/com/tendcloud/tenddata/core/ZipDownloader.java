package com.tendcloud.tenddata.core;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public final class ZipDownloader extends AsyncTask
{
  public static boolean downloading = false;
  private Context context;
  private JSONObject json;

  public ZipDownloader(Context context, JSONObject json)
  {
    this.context = context;
    this.json = json;
  }

  private String download(String[] params) {
    // Stays null on a non-200 response or on any exception, including the RuntimeException that a
    // failed extract throws.
    String result = null;
    downloading = true;
    try {
      File dir = new File(params[1]);
      // Clearing the directory first keeps files from an earlier package out of the new one.
      deleteRecursive(dir);
      dir.mkdirs();
      HttpClient client = new DefaultHttpClient();
      HttpGet get = new HttpGet(params[0]);
      HttpResponse response = client.execute(get);
      if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
        InputStream is = response.getEntity().getContent();
        OutputStream fos = null;
        try {
          fos = new FileOutputStream(params[1] + "/tmp.zip");
          // Copies in 1024-byte chunks, writing only the ch bytes that each read returned.
          byte[] buf = new byte[1024];
          int ch = 0;
          while (-1 != (ch = is.read(buf))) {
            fos.write(buf, 0, ch);
          }
          fos.flush();
        } finally {
          is.close();
          if (fos != null) {
            fos.close();
          }
        }
        ZipExtractor extractor = new ZipExtractor(params[1] + "/tmp.zip", params[1] + "/");
        extractor.extract();
        result = "file://" + params[1] + "/index.html";
        DebugLog.log("Decompress", result);
      }
    }
    catch (Exception e) {
    }
    return result;
  }

  /**
   * Deletes depth-first: files at once, and directories only after their children, since a
   * non-empty directory can't be deleted.
   */
  private void deleteRecursive(File file) {
    if (!file.exists()) {
      return;
    }
    if (file.isFile()) {
      file.delete();
      return;
    }
    if (file.isDirectory()) {
      File[] childFiles = file.listFiles();
      if ((childFiles == null) || (childFiles.length == 0)) {
        file.delete();
        return;
      }
      for (File childFile : childFiles) {
        deleteRecursive(childFile);
      }
      file.delete();
    }
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    return download((String[])params);
  }

  @Override
  protected final void onPostExecute(Object result) {
    String path = (String)result;
    // Runs on the main thread; a null result only logs an error, and a null json skips sending.
    if (result != null) {
      if (this.json != null) {
        try {
          this.json.put("url", path);
        }
        catch (JSONException e) {
        }
        EventSender.send(this.context, this.json);
      }
    } else Log.e("TDZipDownload", "download error");

    downloading = false;
    super.onPostExecute(result);
  }

  final class ZipExtractor
  {
    private String zipPath;
    private String destDir;

    public ZipExtractor(String zipPath, String destDir)
    {
      this.zipPath = zipPath;
      this.destDir = destDir;
      // Creates destDir itself, since the empty path resolves to that directory.
      ensureDir("");
    }

    private void ensureDir(String path) {
      File destFile = new File(this.destDir, path);
      if (!destFile.isDirectory())
        destFile.mkdirs();
    }

    public final void extract()
    {
      try
      {
        FileInputStream fis = new FileInputStream(this.zipPath);
        ZipInputStream zis = new ZipInputStream(fis);
        try {
          ZipEntry nextEntry = null;

          while ((nextEntry = zis.getNextEntry()) != null) {
            DebugLog.log("Decompress", "Unzipping " + nextEntry.getName());
            // skip entries whose path would leave the destination directory
            String destRoot = new File(this.destDir).getCanonicalPath() + File.separator;
            String entryPath = new File(this.destDir, nextEntry.getName()).getCanonicalPath();
            if (!entryPath.startsWith(destRoot) && !(entryPath + File.separator).equals(destRoot)) {
              zis.closeEntry();
              continue;
            }
            if (nextEntry.isDirectory()) {
              ensureDir(nextEntry.getName());
            } else {
              // Plain concatenation works here because destDir is given with a trailing slash.
              FileOutputStream fout = new FileOutputStream(this.destDir + nextEntry.getName());
              try {
                // Copies one byte per read call until the entry ends.
                for (int i = zis.read(); i != -1; i = zis.read()) {
                  fout.write(i);
                }
                zis.closeEntry();
              } finally {
                fout.close();
              }
            }
          }
        } finally {
          zis.close();
        }
      } catch (Exception e) {
        Log.e("Decompress", "unzip" + e.getMessage());
        // a failed unzip fails the download, so no event is sent for a package that is not ready
        throw new RuntimeException(e);
      }
    }
  }
}
