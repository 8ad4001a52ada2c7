/*
 * Wraps another FileSystemView and forwards most calls to it, but pins the single root, the
 * default directory and the home directory to one given directory. It also refuses to traverse any
 * directory outside that one. init wraps a chooser's current view, installs the wrapper and opens
 * the chooser at the root. JFileChooserSpecial relies on this refusal to send the chooser back
 * home.
 */
package fr.quadetia.communCassesCriticite.util;

import java.io.File;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;

public class DirectoryView extends FileSystemView
{
	/**
	 * Holds exactly one element. getRoots returns this same array.
	 */
	File[] roots = new File[1];
	FileSystemView child;

	public DirectoryView(File _parent, FileSystemView _child)
	{
		roots[0] = _parent;
		child = _child;
	}

	/**
	 * The chooser's current view must be read before it is replaced, since it becomes the delegate
	 * for every forwarded call.
	 */
	public static void init(File _parent, JFileChooser chooser)
	{
		DirectoryView view = new DirectoryView(_parent, chooser.getFileSystemView());
		chooser.setFileSystemView(view);
		chooser.setCurrentDirectory(_parent);
	}

	@Override
	public File createFileObject(File dir, String filename)
	{
		return child.createFileObject(dir, filename);
	}

	@Override
	public File createFileObject(String path)
	{
		return child.createFileObject(path);
	}

	@Override
	public File createNewFolder(File containingDir) throws IOException
	{
		return child.createNewFolder(containingDir);
	}

	@Override
	public boolean equals(Object obj)
	{
		return child.equals(obj);
	}

	@Override
	public File getChild(File parent, String fileName)
	{
		return child.getChild(parent, fileName);
	}

	/**
	 * Default and home are both the root, so "home" buttons never leave it.
	 */
	@Override
	public File getDefaultDirectory()
	{
		return roots[0];
	}

	@Override
	public File[] getFiles(File dir, boolean useFileHiding)
	{
		return child.getFiles(dir, useFileHiding);
	}

	@Override
	public File getHomeDirectory()
	{
		return roots[0];
	}

	@Override
	public File getParentDirectory(File dir)
	{
		return child.getParentDirectory(dir);
	}

	@Override
	public File[] getRoots()
	{
		return roots;
	}

	@Override
	public String getSystemDisplayName(File f)
	{
		return child.getSystemDisplayName(f);
	}

	@Override
	public Icon getSystemIcon(File f)
	{
		return child.getSystemIcon(f);
	}

	@Override
	public String getSystemTypeDescription(File f)
	{
		return child.getSystemTypeDescription(f);
	}

	@Override
	public int hashCode()
	{
		return child.hashCode();
	}

	@Override
	public boolean isComputerNode(File dir)
	{
		return child.isComputerNode(dir);
	}

	@Override
	public boolean isDrive(File dir)
	{
		return child.isDrive(dir);
	}

	@Override
	public boolean isFileSystem(File f)
	{
		return child.isFileSystem(f);
	}

	@Override
	public boolean isFileSystemRoot(File dir)
	{
		return child.isFileSystemRoot(dir);
	}

	@Override
	public boolean isFloppyDrive(File dir)
	{
		return child.isFloppyDrive(dir);
	}

	@Override
	public boolean isHiddenFile(File f)
	{
		return child.isHiddenFile(f);
	}

	@Override
	public boolean isParent(File folder, File file)
	{
		return child.isParent(folder, file);
	}

	/**
	 * True only for the root itself, not for the delegate's real file system roots.
	 */
	@Override
	public boolean isRoot(File f)
	{
		return roots[0].equals(f);
	}

	/**
	 * Outside the root the answer is false whatever the delegate says. Inside it, the delegate
	 * decides.
	 */
	@Override
	public Boolean isTraversable(File f)
	{
		if (!isAllowed(f))
		{
			return Boolean.valueOf(false);
		}
		return child.isTraversable(f);
	}

	@Override
	public String toString()
	{
		return child.toString();
	}

	/**
	 * Walks up the parent chain comparing with File.equals, which compares path text, so the root
	 * and f must be written the same way. With root /data, /data/x/y gives /data/x and then /data,
	 * so it returns true. /tmp gives / and then null, so it returns false.
	 */
	public boolean isAllowed(File f)
	{
		while (f != null)
		{
			if (roots[0].equals(f))
			{
				return true;
			}
			f = f.getParentFile();
		}
		return false;
	}
}
