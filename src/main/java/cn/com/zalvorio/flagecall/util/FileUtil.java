package cn.com.zalvorio.flagecall.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件工具类
 * 
 */
public class FileUtil {

	 
	/**
	 * 检测文件filename是否存在
	 * 
	 * @param filename
	 *            文件名（可包括文件路径）
	 * 
	 * @return 存在返回true，其他返回false.
	 */
	public static boolean fileExist(String filename) {
		// Any exception is reported as the file not existing.
		try {

			File f = new File(filename);
			return f.exists();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 文件重命名（剪切路径为剪切到新的文件名）
	 * 
	 * @param Source
	 *            原始文件名
	 * @param Dest
	 *            目标文件名
	 * @return true或false
	 */
	public static boolean fileReName(String Source,String Dest)
	{
		try	//如果目标文件名没有路径，会重命名文件
		{
			File SourceFile = new File(Source);
			// A missing source returns false without touching the destination.
			if (!SourceFile.exists() ) {
				return false;
			}
			
			File DestFile = new File(Dest);			
			return SourceFile.renameTo(DestFile);
		}
		catch (Exception e){
			return false;
		}	
	}
 
	/**
	 * 建立目录
	 * 
	 * @param pathname
	 *            目录名
	 * 
	 * @return 成功返回true，失败返回false.
	 */
	public static boolean mkdir(String pathname) {

		File f = new File(pathname);
		try {
			// Creates only the last level. Fails when the parent is missing or the directory
			// already exists.
			return f.mkdir();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 建立目录(可以是建立多级目录)
	 * 
	 * @param pathname
	 *            目录名
	 * 
	 * @return 成功返回true，失败返回false.
	 */

	public static boolean mkdirs(String pathname) {

		// An existing directory counts as success, unlike File.mkdirs, which returns false.
		if (folderExists(pathname)) {
			return true;
		}

		File f = new File(pathname);
		try {
			return f.mkdirs();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 检测目录是否存在
	 * 
	 * @param pathname
	 *            目录名
	 * 
	 * @return 存在返回true, 不存在返回false.
	 */
	public static boolean folderExists(String pathname) {
		File f = new File(pathname);
		return (f.isDirectory() && f.exists());
	}

	/**
	 * 删除文件filename
	 * 
	 * @param filename
	 *            文件名（可包括文件路径）
	 * 
	 * @return 文件存在则删除成功返回true，文件不存在返回false.
	 */
	public static boolean deleteFile(String filename) {
		File f = new File(filename);
		// Returns false for directories and for missing paths.
		return (f.isFile() && f.delete());
	}

	/**
	 * 删除文件或空目录
	 * 
	 * @param fileorpath
	 *            文件名或目录名（可包括文件路径）
	 * 
	 * @return 删除成功返回true, 否则返回false.
	 */
	public static boolean deleteFileEx(String fileorpath) {
		File f = new File(fileorpath);
		// A directory is removed only if it is empty.
		return f.delete();
	}

	/**
	 * 删除目录下的所有文件及该目录本身（不递归删除子目录中的内容）
	 * 
	 * @param pathname
	 *            目录名
	 * 
	 * @return 删除成功返回true, 否则返回false.
	 */
	public static boolean deletePath(String pathname) {
		File f = new File(pathname);
		if (!f.isDirectory()) {
			return false;
		}

		// Entries are not recursed into, so a non-empty subdirectory ends the loop.
		String[] listfile = f.list();

		if (listfile != null) {
			for (int i = 0; i < listfile.length; i++) {
				// Stops at the first failure, leaving the entries already deleted gone.
				if (!deleteFileEx(pathname + "/" + listfile[i])) {
					return false;
				}
			}
		}

		return f.delete();
	}

	/**
	 * 删除目录下的所有文件（包括子目录及子目录下的文件） 注：包括本级目录
	 * 
	 * @param pathname
	 *            文件名（可包括文件路径）
	 * 
	 * @return 删除成功返回true, 否则返回false.
	 */
	public static boolean deleteTree(String pathname) {
		File f = new File(pathname);
		// list() is null for a plain file, which ends the recursion. Child failures are ignored;
		// only the top delete decides the result.
		String[] listfile = f.list();

		if (listfile != null) {
			for (int i = 0; i < listfile.length; i++) {
				deleteTree(pathname + "/" + listfile[i]);
			}
		}
		return f.delete();
	}

	/**
	 * 获取目录下指定文件名称列表
	 * 
	 * @param pathname
	 *            String 目录(可包括文件路径)
	 * 
	 * @return 成功返回目录下所有文件（不包括目录）列表，否则返回null
	 */

	public static String[] getDirFileList(String pathname) {
		List<String> fileList = getFilesList(pathname);
		return fileList == null ? null : fileList
				.toArray(new String[fileList.size()]);
	}

	/**
	 * 获取目录下指定文件名称列表
	 * 
	 * @param pathname
	 *            String 目录(可包括文件路径)
	 * 
	 * @return 成功返回目录下所有文件（不包括目录）列表，否则返回null
	 */
	public static List<String> getFilesList(String pathname) {
		File f = new File(pathname);
		File[] listfile = f.listFiles();
		if (listfile != null) {
			List<String> fileList = new ArrayList<String>();
			for (int i = 0; i < listfile.length; i++) {
				// Subdirectories are skipped. An empty directory gives an empty list, and a path
				// that cannot be listed gives null.
				if (listfile[i].isFile()) {
					fileList.add(listfile[i].getName());
				}
			}
			return fileList;
		}
		return null;
	}
	 
}
