/*
 * File chooser that, when a DirectoryView is installed, moves to the view's home directory
 * whenever the requested directory is not traversable, for example because it lies outside the
 * allowed root.
 */
package fr.quadetia.communCassesCriticite.util;

import java.io.File;

import javax.swing.JFileChooser;

public class JFileChooserSpecial extends JFileChooser 
{
	private static final long serialVersionUID = 7202098124666175274L;

	@Override
	public void setCurrentDirectory(File dir)
	{
		super.setCurrentDirectory(dir);
		if (getFileSystemView() instanceof DirectoryView)
		{
			DirectoryView view = (DirectoryView) getFileSystemView();
			if (!view.isTraversable(dir))
			{
				super.setCurrentDirectory(view.getHomeDirectory());
			}
		}
	}
}
