/*
 * Lists, reads and writes files on an SMB share through jcifs. connect checks that baseUrl is
 * reachable and may swap its host for one from the paths list. listFiles and uploadFile resolve
 * their paths against baseUrl and add the account to each URL. openStream uses its argument as
 * given and returns null on failure. Errors are printed and reported through return codes, not
 * thrown.
 */
package com.ralderia.module.sharedreview;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;
import jcifs.smb.SmbFileOutputStream;

public class SmbShareStorage implements ShareStorage {

	private String baseUrl;
	private String password;
	private String username;
	private String domain;
	private ArrayList<String> paths;

	public SmbShareStorage() {
	}

	private String withCredentials(String targetUri) {
		int start = targetUri.indexOf("smb://") + "smb://".length();
		String end = targetUri.substring(start, targetUri.length());
		return targetUri.substring(0, start) + username + ":" + password + "@"
				+ end;
	}

	private boolean probeHost(String targetUri) {
		String safeDomain = domain;

		String host = targetUri.substring(
				"smb://".length(),
				targetUri.indexOf("/", "smb://".length()));
		Pattern ipPtrn = Pattern
				.compile("^[\\d]{1,3}.{1}[\\d]{1,3}.{1}[\\d]{1,3}.{1}[\\d]{1,3}$");
		boolean isIp = ipPtrn.matcher(host).matches();

		boolean available = false;
		if (!isIp) {
			// try each known host in place of the given host name
			for (Iterator<String> domainIt = paths.iterator(); domainIt
					.hasNext();) {
				String candidateUri = "smb://"
						+ domainIt.next()
						+ targetUri.substring(targetUri.indexOf('/',
								"smb://".length()));

				String authUri = withCredentials(candidateUri);
				try {
					SmbFile probeTarget = new SmbFile(authUri);
					available = probeTarget.exists();
					if (available) {
						baseUrl = candidateUri;
						return true;
					} else
						continue;
				} catch (Exception e) {
					if (safeDomain == null ? domain == null : safeDomain.equals(domain)) {
						e.printStackTrace();
						continue;
					} else {
						return false;
					}
				}
			}
		} else {
			targetUri = withCredentials(targetUri);
			try {
				SmbFile probeTarget = new SmbFile(targetUri);
				available = probeTarget.exists();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return available;
	}

	@Override
	public int listFiles(String dir, Boolean ignoreDirectories, String filter,
			ArrayList<String> fileList) {
		int result = 0;
		String url = baseUrl + "/" + dir + "/";
		url = withCredentials(url);
		SmbFile smb;
		try {
			smb = new SmbFile(url);
			SmbFile sf[] = smb.listFiles();
			for (int i = 0; i < sf.length; i++) {
				SmbFile f = sf[i];

				if (f.isDirectory() && ignoreDirectories)
					continue;
				if (f.isHidden())
					continue;

				String path = f.getParent() + f.getName();
				if (f.isFile() && filter != null) {
					// filter is compared with the last three characters, ignoring case, so pass it
					// without the dot: pdf accepts report.PDF. Directories that are not skipped
					// are added whatever the filter.
					int idx = path.length();
					String suffix = path.substring(idx - 3, idx);
					if (suffix.equalsIgnoreCase(filter)) {
						fileList.add(path);
					}
				} else {
					fileList.add(path);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Entries added before the failure stay in fileList.
			result = 1;
		}
		return result;
	}

	@Override
	public int uploadFile(String toPath, String fromPath) {
		int result = 0;
		toPath = baseUrl + "/" + toPath;
		toPath = withCredentials(toPath);
		OutputStream out = null;
		InputStream in = null;
		try {
			SmbFile dest = new SmbFile(toPath);
			File srcFile = new File(fromPath);
			out = new BufferedOutputStream(new SmbFileOutputStream(dest));
			in = new BufferedInputStream(new FileInputStream(srcFile));

			byte[] buffer = new byte[1024];
			while (true) {
				int ins = in.read(buffer);
				if (ins < 0) {
					break;
				}
				out.write(buffer, 0, ins);
				buffer = new byte[1024];
			}
		} catch (Exception e) {
			// 2 marks a failed copy. A failure to close the buffered SMB stream, which writes out
			// the remaining bytes, also counts.
			result = 2;
			e.printStackTrace();
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {
				result = 2;
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public InputStream openStream(String sourcePath) {
		return openSmbStream(sourcePath);
	}

	@Override
	public void setPaths(ArrayList<String> path) {
		paths = path;
	}

	@Override
	public boolean connect() {
		return probeHost(baseUrl);
	}

	@Override
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	@Override
	public void setCredentials(String username, String password) {
		this.username = username;
		this.password = password;
	}

	@Override
	public void setDomain(String domain) {
		this.domain = domain;
	}

	public SmbFileInputStream openSmbStream(String fileSrc) {
		SmbFileInputStream smbFileStream = null;
		try {
			SmbFile smbFile = new SmbFile(fileSrc);
			smbFileStream = new SmbFileInputStream(smbFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return smbFileStream;
	}

}
