/*
 * Downloads a file on its own thread into external storage and reports to a VersionDownloadHandler
 * with messages. Data goes first into a timestamped .temp file while a percentage is posted after
 * every 1 KB read. The finally block then decides the outcome. If the temp file's length equals
 * the server's Content-Length, any existing file of the final name is deleted, the temp file is
 * renamed to it, and its path is sent with FINISHED_PROGRESS. Otherwise the temp file is removed
 * and DOWNLOAD_FAIL is sent.
 */
package com.bridanix.nbqx.AutoUpdate;

import android.content.Context;
import android.os.Environment;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件线程
 */
public class DownloadFile extends Thread {
	private VersionDownloadHandler handler;
	private String urlDownload;
	private String fileName;
	private Context context;
	private int fileSize;

	protected DownloadFile(Context context, String urlDownload, VersionDownloadHandler handler) {
		this.context = context;
		this.urlDownload = urlDownload;
		this.handler = handler;
		// The file name is the text after the last slash: a URL ending in /app.apk gives app.apk,
		// and a URL with no slash gives auto.apk.
		int index = urlDownload.lastIndexOf("/");
		if (-1 != index) {
			this.fileName = urlDownload.substring(index + 1);
		} else {
			this.fileName = "auto.apk";
		}
	}

	@SuppressWarnings("resource")
	@Override
	public void run() {
		InputStream is = null;
		FileOutputStream fos = null;
		// 2.0临时下载文件
		String currentTempFilePath = null;
		File myTempFile = null;
		try {
			URL url = new URL(urlDownload);
			HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.connect();
			is = httpConnection.getInputStream();
			// 获取下载文件的大小
			this.fileSize = httpConnection.getContentLength();
			// A missing or zero Content-Length fails early. The size is required both for the
			// percentage divisor and for the completeness check in finally.
			if (fileSize <= 0)
				throw new RuntimeException("文件未知大小");
			if (is == null)
				throw new RuntimeException("stream is null");
			// Without mounted external storage, no temp file is made, so finally sends no further
			// message.
			if (getMainPath() == null) {
				Message message = handler.obtainMessage();
				// 下载失败
				message.what = VersionDownloadHandler.DOWNLOAD_FAIL;
				message.sendToTarget();
			} else {
				// 2.1临时下载文件
				myTempFile = new File(getMainPath(), fileName + "_" + System.currentTimeMillis() + ".temp");
				// 下载临时文件的路径
				currentTempFilePath = myTempFile.getAbsolutePath();
				// The timestamp suffix keeps two downloads of the same name from writing the same
				// temp file.
				fos = new FileOutputStream(myTempFile);
				byte[] buf = new byte[1024];
				int downLoadFileSize = 0;
				int numread = 0;
				while ((numread = is.read(buf)) > 0) {
					fos.write(buf, 0, numread);
					downLoadFileSize += numread;
					Message updateMessage = handler.obtainMessage();
					// 下载进度（百分比）
					updateMessage.what = VersionDownloadHandler.INCREASE_PROGRESS;
					// Multiplying as long avoids int overflow for large files. For example,
					// 512,000 of 1,024,000 bytes gives 51,200,000 / 1,024,000 = 50.
					updateMessage.arg1 = (int) (downLoadFileSize * 100L / fileSize);
					updateMessage.sendToTarget();
				}
			}
		} catch (Exception e) {
			Message message = handler.obtainMessage();
			// 下载失败
			message.what = VersionDownloadHandler.DOWNLOAD_FAIL;
			message.sendToTarget();
			e.printStackTrace();
			// The temp path is recorded only once the file is named, so a failure during the
			// connection skips this cleanup.
			if (currentTempFilePath != null) {
				File myFile = new File(currentTempFilePath);
				if (myFile.exists()) {
					myFile.delete();
				}
			}
		} finally {
			if (myTempFile != null) {
				// A length equal to Content-Length is taken as a finished download. A short read,
				// or a temp file deleted in the catch, leads to the failure branch.
				if (fileSize == myTempFile.length()) {
					// 3.1处理下载完成改的名
					File myFile = new File(getMainPath() + "/" + fileName);
					// Deleting first lets the rename replace an older file with the same name.
					if (myFile.exists()) {
						myFile.delete();// 3.2如果目标文件已经存在，则删除。产生覆盖旧文件的效果
					}
					myTempFile.renameTo(myFile);
					Message updateMessage = handler.obtainMessage();
					// 下载完成
					updateMessage.what = VersionDownloadHandler.FINISHED_PROGRESS;
					updateMessage.obj = myFile.getAbsolutePath();// 文件路径
					updateMessage.sendToTarget();
				} else {
					if (myTempFile.exists()) {
						myTempFile.delete();
					}
					Message message = handler.obtainMessage();
					// 下载失败
					message.what = VersionDownloadHandler.DOWNLOAD_FAIL;
					message.sendToTarget();
				}
			}
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 主路径
	 */
	private String getMainPath() {
		// Returns the external storage root only while it is mounted. Otherwise it returns null.
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return null;
	}
}
