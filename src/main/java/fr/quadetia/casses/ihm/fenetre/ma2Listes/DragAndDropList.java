/*
 * Is a JList that is both drag source and drop target for moving objects between lists. A drag
 * wraps the selected value in a DoubleListeTransferable; a target list accepting the flavor
 * appends the object to its model; on a successful drop the source removes its selected value.
 * addElement and removeElement cast the model to DefaultListModel, so the list must be built with
 * one.
 */
package fr.quadetia.casses.ihm.fenetre.ma2Listes;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;

public class DragAndDropList extends JList implements DropTargetListener, DragSourceListener, DragGestureListener {

    private static final long serialVersionUID = 6515752090733412698L;

    DropTarget dropTarget = null;
    DragSource dragSource = null;

    public DragAndDropList(ListModel dataModel) {
        super(dataModel);
        dropTarget = new DropTarget(this, this);
        dragSource = new DragSource();
        // Only move gestures start a drag; this list is its own gesture, source and target
        // listener.
        dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, this);
    }

    public void dragEnter(DropTargetDragEvent event) {
        // Every entering drag is accepted as a move whatever its flavor; the flavor is checked
        // only in drop.
        event.acceptDrag(DnDConstants.ACTION_MOVE);
    }

    public void dragExit(DropTargetEvent event) {
    }

    public void dragOver(DropTargetDragEvent event) {
    }

    public void drop(DropTargetDropEvent event) {
        try {
            Transferable transferable = event.getTransferable();
            if (transferable.isDataFlavorSupported(DoubleListeTransferable.getMaFlavor())) {
                // acceptDrop must come before getTransferData; dropComplete(true) then reports
                // success to the source's dragDropEnd.
                event.acceptDrop(DnDConstants.ACTION_MOVE);
                Object transfered = transferable.getTransferData(DoubleListeTransferable.getMaFlavor());
                addElement(transfered);
                event.getDropTargetContext().dropComplete(true);
            } else {
                event.rejectDrop();
            }
        } catch (IOException exception) {
            exception.printStackTrace();
            System.err.println("Exception" + exception.getMessage());
            // A failure while reading the data rejects the drop, so the source keeps its element.
            event.rejectDrop();
        } catch (UnsupportedFlavorException ufException) {
            ufException.printStackTrace();
            System.err.println("Exception" + ufException.getMessage());
            event.rejectDrop();
        }
    }

    public void dropActionChanged(DropTargetDragEvent event) {
    }

    public void dragGestureRecognized(DragGestureEvent event) {
        Object selected = getSelectedValue();
        // With nothing selected no drag starts.
        if (selected != null) {
            DoubleListeTransferable transferable = new DoubleListeTransferable(selected);
            dragSource.startDrag(event, DragSource.DefaultMoveDrop, transferable, this);
        }
    }

    public void dragDropEnd(DragSourceDropEvent event) {
        if (event.getDropSuccess()) {
            // Removes the value selected now, which was the dragged one when the drag began.
            removeElement();
        }
    }

    public void dragEnter(DragSourceDragEvent event) {
    }

    public void dragExit(DragSourceEvent event) {
    }

    public void dragOver(DragSourceDragEvent event) {
    }

    public void dropActionChanged(DragSourceDragEvent event) {
    }

    public void addElement(Object s) {
        ((DefaultListModel) getModel()).addElement(s);
    }

    /**
     * DefaultListModel.removeElement drops only the first occurrence of the selected value.
     */
    public void removeElement() {
        ((DefaultListModel) getModel()).removeElement(getSelectedValue());
    }
}
