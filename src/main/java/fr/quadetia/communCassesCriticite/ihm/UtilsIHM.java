/*
 * Swing helpers for layout and placement. They size text fields and combo boxes from measured
 * text, center windows on a parent or on the usable desktop, find the Frame or Dialog that
 * encloses a component or an action event's source, and build GridBagConstraints with shared
 * margins. Text sizing goes from getStringBounds through getCorrectedStringBounds, which pads the
 * measured box, into resize, which applies that box as bounds, preferred size and minimum size.
 * configureLocaleForDefaultGUI sets the look and feel and the localized standard button labels
 * through UIManager. Every member is static and every field is final.
 */
package fr.quadetia.communCassesCriticite.ihm;

import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.Border;

public class UtilsIHM {

	/**
	 * epaisseurBordure is the top and bottom margin of getDefaultInsets, and largeurBordure is its
	 * left and right margin. createEmptyBorder uses largeurBordure on all four sides.
	 */
	public final static int epaisseurBordure = 15;
	public final static int largeurBordure = 15;
	
	/**
	 * Pair used by getDefaultSmallInsets: 1 pixel above and below, 10 pixels left and right.
	 */
	public final static int epaisseurSmallBordure = 1;
	public final static int largeurSmallBordure = 10;
	
	public static Border createEmptyBorder(){
		return BorderFactory.createEmptyBorder(largeurBordure,largeurBordure,largeurBordure,largeurBordure);
	}

	
	public final static int maxLettresEdit = 20;
	private final static char lettreTemoin = 'A';
	/**
	 * Reference text of maxLettresEdit copies of lettreTemoin, built once in the static block
	 * below. getStringBounds(Component) measures it, so a resized text component is as wide as 20
	 * 'A' characters in its font.
	 */
	private final static String stringTemoin;
	/**
	 * Padding factors applied by getCorrectedStringBounds: the measured height grows by 40% and
	 * the width by 5%.
	 */
	public final static double correctionHauteur = 1.4;
	public final static double correctionLongueur = 1.05;
	public final static int defaultDateWidth = 12;
	public final static int defaultStringWidth = 20;
	public final static int defaultTextAreaRows = 4;
	public final static int defaultListRows = 10;
	public final static int maxCharsLabel = 30;
	public final static int maxCharsMsgDlg = 50;
	public final static int maxCharsTooltip = 100;

	// Reference string used to size text components
	static {
		char[] texte = new char[maxLettresEdit];
		Arrays.fill(texte, lettreTemoin);
		stringTemoin = new String(texte);
	}

	/**
	 * The walk starts at c's parent, so c itself is never returned even when it is a Dialog or
	 * Frame. Returns the first ancestor that is either one, or null when c is null or the top of
	 * the chain has neither.
	 */
	public static Container getFirstParentDialogOrFrame(Component c) {
		if (c == null) {
			return null;
		}
		while (true) {
			Container parent = c.getParent();
			if (parent == null) {
				return null;
			}
			if (parent instanceof Dialog) {
				return parent;
			}
			if (parent instanceof Frame) {
				return parent;
			}
			c = parent;
		}
	}

	/**
	 * Same walk as getFirstParentDialogOrFrame, but it passes over any Dialog and stops only at a
	 * Frame; null when there is none.
	 */
	public static Frame getFirstParentFrame(Component c) {
		if (c == null) {
			return null;
		}
		while (true) {
			Container parent = c.getParent();
			if (parent == null) {
				return null;
			}
			if (parent instanceof Frame) {
				return (Frame) parent;
			}
			c = parent;
		}
	}

	/**
	 * Full bounds of the default screen, including any area reserved by task bars;
	 * getDesktopBounds removes that area.
	 */
	public static Rectangle getBounds() {
		GraphicsEnvironment env = GraphicsEnvironment
				.getLocalGraphicsEnvironment();
		GraphicsDevice dev = env.getDefaultScreenDevice();
		GraphicsConfiguration conf = dev.getDefaultConfiguration();
		Rectangle rect = conf.getBounds();
		return rect;
	}

	public static Rectangle2D getStringBounds(Component c) {
		return getCorrectedStringBounds(c, getStringTemoin());
	}

	/**
	 * Measures nbChars copies of lettreTemoin, padded. A count of 0 gives an empty string, whose
	 * zero width comes back unpadded, and a negative count throws NegativeArraySizeException when
	 * the array is created.
	 */
	public static Rectangle2D getStringBounds(Component c, int nbChars) {
		char[] texte = new char[nbChars];
		Arrays.fill(texte, lettreTemoin);
		String stringTmp = new String(texte);
		return getCorrectedStringBounds(c, stringTmp);
	}

	/**
	 * Raw, unpadded box of str in c's current font. It is placed relative to the text baseline, so
	 * y is the negative ascent.
	 */
	public static Rectangle2D getStringBounds(Component c, String str) {
		Font f = c.getFont();
		FontMetrics fm = c.getFontMetrics(f);
		Rectangle2D rect = fm.getStringBounds(str, c.getGraphics());
		return rect;
	}

	/**
	 * Pads the raw box and keeps its vertical centre by moving y up by half the added height.
	 * Example: a 100 x 20 box at y -15 becomes 105 x 28 at y -19. A zero-width box, as for an
	 * empty string, is returned as measured.
	 */
	public static Rectangle2D getCorrectedStringBounds(Component c, String str) {
		Rectangle2D rect = getStringBounds(c, str);
		if (rect.getWidth() == 0) {
			return rect;
		}
		double newWidth = rect.getWidth() * correctionLongueur;
		double newHeight = rect.getHeight() * correctionHauteur;
		rect.setRect(rect.getX(), rect.getY()
				+ (rect.getHeight() - newHeight) / 2, newWidth, newHeight);
		return rect;
	}

	private static String getStringTemoin() {
		return stringTemoin;
	}

	/**
	 * Sizes c for 20 reference characters in its own font, so the font must be set before this
	 * call.
	 */
	public static void resizeTextComponent(Component c) {
		resize(c, getStringBounds(c));
	}

	public static void resizeTextComponent(Component c, int nbChars) {
		resize(c, getStringBounds(c, nbChars));
	}

	public static Insets getDefaultInsets() {
		return new Insets(epaisseurBordure, largeurBordure,
				epaisseurBordure, largeurBordure);
	}

	public static Insets getDefaultSmallInsets() {
		return new Insets(epaisseurSmallBordure, largeurSmallBordure,
				epaisseurSmallBordure, largeurSmallBordure);
	}

	/**
	 * Sizes a combo box to the union of the padded bounds of every item's toString, so the widest
	 * and tallest items set the size, then widens it by the arrow button. A null item throws
	 * NullPointerException at toString.
	 */
	public static void resizeJComboBox(JComboBox c) {

		ComboBoxModel model = c.getModel();
		int size = model.getSize();
		Rectangle2D maxRect = new Rectangle();
		for (int i = 0; i < size; i++) {
			String str = model.getElementAt(i).toString();
			maxRect = maxRect.createUnion(getCorrectedStringBounds(c, str));
		}

		Component[] childs = c.getComponents();
		JButton btn = null;
		// A second JButton clears btn and ends the search, so the button width is added only when
		// exactly one JButton is a direct child.
		for (int i = 0; i < childs.length; i++) {
			if (childs[i] instanceof JButton) {
				if (btn != null) {
					btn = null;
					break;
				} else {
					btn = (JButton) childs[i];
				}
			}
		}
		if (btn != null) {
			// Uses the button's current size, which stays 0 x 0 until the combo box has been laid
			// out.
			Dimension dimBtn = btn.getSize();
			maxRect.setRect(maxRect.getX(), maxRect.getY(), maxRect.getWidth()
					+ dimBtn.getWidth(), maxRect.getHeight());
		}

		resize(c, maxRect);
	}

	/**
	 * Each double is truncated to int. Setting the preferred and minimum sizes as well as the
	 * bounds means a layout manager that resets the bounds still gets this size.
	 */
	public static void resize(Component c, Rectangle2D newBounds) {
		c.setBounds((int) newBounds.getX(), (int) newBounds.getY(),
				(int) newBounds.getWidth(), (int) newBounds.getHeight());
		Dimension newDim = new Dimension((int) newBounds.getWidth(),
				(int) newBounds.getHeight());
		c.setPreferredSize(newDim);
		c.setMinimumSize(newDim);
	}

	/**
	 * Centers on the direct parent, or on the usable desktop when there is no parent.
	 */
	public static void center(Component toCenter, boolean maximize) {
		center(toCenter, toCenter.getParent(), maximize);
	}

	/**
	 * Uses the bounds of reference, or the desktop minus task bars when reference is null. The
	 * component keeps its size unless maximize is set, its size is zero or negative, or it is
	 * wider or taller than the reference; in those cases it takes the reference's full size.
	 * Example: a reference at 0,0,800,600 and a 200 x 100 component give bounds 300,250,200,100.
	 */
	public static void center(Component toCenter, Component reference,
			boolean maximize) {
		Rectangle r = null;
		if (reference != null) {
			r = reference.getBounds();
		} else {
			r = UtilsIHM.getDesktopBounds();
		}

		double centerX = r.getX() + r.getWidth() / 2;
		double centerY = r.getY() + r.getHeight() / 2;
		Rectangle rc = toCenter.getBounds();
		int width = 0;
		int height = 0;
		if ((rc.width <= 0) || (rc.width > r.width) || (rc.height <= 0)
				|| (rc.height > r.height) || (maximize == true)) {
			width = r.width;
			height = r.height;
		} else {
			width = rc.width;
			height = rc.height;
		}

		toCenter
				.setBounds((int) (centerX - width / 2.0),
						(int) (centerY - height / 2.0), width, height);
	}

	/**
	 * Space the platform reserves at the edges of the default screen, such as task bars, as
	 * reported by the AWT toolkit.
	 */
	public static Insets getDesktopInsets() {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		GraphicsConfiguration gconf = GraphicsEnvironment
				.getLocalGraphicsEnvironment().getDefaultScreenDevice()
				.getDefaultConfiguration();
		return toolkit.getScreenInsets(gconf);
	}

	/**
	 * Example: a 1920 x 1080 screen with a 40-pixel task bar at the bottom gives 0,0,1920,1040.
	 */
	public static Rectangle getDesktopBounds() {
		Rectangle bounds = getBounds();
		Insets insets = getDesktopInsets();
		return new Rectangle(bounds.x + insets.left, bounds.y + insets.top,
				bounds.width - insets.left - insets.right,
				bounds.height - insets.top - insets.bottom);
	}

	/**
	 * The walk starts at the event source itself and climbs through parents. From a JPopupMenu it
	 * moves to the menu's invoker, so a popup menu item is traced back through the component that
	 * showed the menu. Returns null when the source is not a Component or when no Frame is
	 * reached.
	 */
	public static Frame getFrameForActionEvent(ActionEvent e) {
		Component c = null;
		if (e.getSource() instanceof Component) {
			c = (Component) e.getSource();
		} else {
			return null;
		}
		while (c != null) {
			if (c instanceof Frame) {
				return (Frame) c;
			}
			if (c instanceof JPopupMenu) {
				c = ((JPopupMenu) c).getInvoker();
			} else {
				c = c.getParent();
			}
		}
		return null;
	}

	/**
	 * Same walk as getFrameForActionEvent, but it returns whichever comes first, a Frame or a
	 * Dialog.
	 */
	public static Window getFirstFrameOrDialogForActionEvent(ActionEvent e) {
		Component c = null;
		if (e.getSource() instanceof Component) {
			c = (Component) e.getSource();
		} else {
			return null;
		}
		while (c != null) {
			if (c instanceof Frame) {
				return (Frame) c;
			}
			if (c instanceof Dialog) {
				return (Dialog) c;
			}
			if (c instanceof JPopupMenu) {
				c = ((JPopupMenu) c).getInvoker();
			} else {
				c = c.getParent();
			}
		}
		return null;
	}

	/**
	 * Sums the heights of the first rows rows, capped at the model's row count, and keeps the
	 * current preferred width. Example: rows 10 on a 3-row table with 16-pixel rows gives a height
	 * of 48; an empty table gives 0.
	 */
	public static void setVisibleRowCount(JTable table, int rows) {
		int height = 0;
		int nbRows = Math.min(rows, table.getModel().getRowCount());
		for (int row = 0; row < nbRows; row++) {
			height += table.getRowHeight(row);
		}
		table.setPreferredScrollableViewportSize(new Dimension(table
				.getPreferredScrollableViewportSize().width, height));
	}

	/**
	 * Commits any cell edit in progress. Returns false only when the editor refuses to stop, as
	 * when its value cannot be accepted, and true when nothing is being edited.
	 */
	public static boolean retrieveJTableEdit(JTable table) {
		boolean rep = true;
		if (table.getCellEditor() != null) {
			int col = table.getEditingColumn();
			int row = table.getEditingRow();

			if ((row != -1) && (col != -1)) {
				rep = table.getCellEditor().stopCellEditing();
			}
		}
		return rep;
	}

	/**
	 * Switches to the cross-platform look and feel and, if it cannot be loaded, prints the stack
	 * trace and goes on. It then stores localized texts for the file chooser's cancel button and
	 * the option pane's yes, no and cancel buttons. UIManager defaults are read when components
	 * are created, so this must run before the first dialog is built.
	 */
	public static void configureLocaleForDefaultGUI() {
		try {
			UIManager.setLookAndFeel(UIManager
						.getCrossPlatformLookAndFeelClassName());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		}
		UIManager.put("FileChooser.cancelButtonText", MessagesIHM
				.Annuler());
		UIManager.put("OptionPane.yesButtonText", MessagesIHM
				.Oui());
		UIManager.put("OptionPane.noButtonText", MessagesIHM
				.Non());
		UIManager.put("OptionPane.cancelButtonText", MessagesIHM
				.Annuler());	
	}
	
	/**
	 * A null borders gets getDefaultInsets, 15 pixels on every side, so callers pass null for the
	 * standard margin.
	 */
	public static GridBagConstraints createGBC(int x, int y, int width,
			int height, Insets borders, int anchor, int fill, double weightx,
			double weighty) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = width;
		gbc.gridheight = height;
		gbc.weightx = weightx;
		gbc.weighty = weighty;
		gbc.anchor = anchor;
		gbc.fill = fill;
		if (borders == null) {
			gbc.insets = getDefaultInsets();
		} else {
			gbc.insets = borders;
		}

		return gbc;
	}

	
}
