/*
 * Models an n-ary tree in which each node holds a value, a linked list of children and a link back
 * to its parent, and a null value marks an empty node. The queries isLeaf, maxNumberOfChild and
 * containsValue recurse through the children and treat empty nodes as absent. Output takes three
 * paths: toString builds nested text, toGraphviz walks the tree through extractNodes and writes
 * DOT through the GraphViz helpers, and toNTree turns the tree into Swing nodes that showInFrame
 * displays in a JTree.
 */
package Tree;

import java.io.FileWriter;
import java.io.Writer;
import java.util.LinkedList;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class ANaire<T> 
{
    protected T value;
    /**
     * The list handed to a constructor or to setChildren is stored as given, so later changes the
     * caller makes to it show up in this node.
     */
    protected LinkedList<ANaire<T>> fils;
    protected ANaire<T> parent;
    
    public ANaire()
    {
       this.value = null;
       this.fils = new LinkedList<ANaire<T>>();
       this.parent = null;
    }

    /**
     * Unlike the three-argument constructor, this one leaves the children's parent links
     * unchanged.
     */
    public ANaire(T val, LinkedList<ANaire<T>> fils)
    {
       this.value = val;
       this.fils = fils;
       this.parent = null;
    }
    
    public ANaire(T val, ANaire<T> parent, LinkedList<ANaire<T>> fils)
    {
       this.value = val;
       this.fils = fils;
       this.parent = parent;
       // The list must be non-null here, because it is iterated to point each child back at this
       // node.
       for (ANaire<T> x : fils)
           x.setParent(this);
    }
    
    public boolean isEmpty()
    {
    	
        if (this.value == null)
            return true;
        else
            return false;
    }
    
    /**
     * A valued node whose children are all empty still counts as a leaf, and an empty node is
     * never a leaf.
     */
    public boolean isLeaf()
    {
    	
        if (!this.isEmpty())
        {
            for(ANaire<T> t: this.fils)
            {
            	if(!t.isEmpty())
            	{
            		return false;
            	}
            }
            
            return true;
        }
        else
            return false;
    }
    
    public ANaire<T> getOneChild(int index)
    {
    	
        return this.fils.get(index);
    }
    
    public LinkedList<ANaire<T>> getChildren()
    {
    	
        return this.fils;
    }
    
    public int getNbChildren()
    {
        return this.fils.size();
    }
     
    public T getUserObject()
    {
        return this.value;
    }
    
    public void setChildren(LinkedList<ANaire<T>> children)
    {
        this.fils = children;
        for (ANaire<T> x : this.fils)
            x.setParent(this);        
    }
    
    public void addOneChild(ANaire<T> oneChild)
    {
        // This check lets nodes built with a null child list still take children.
        if (this.fils == null)
            this.fils = new LinkedList<ANaire<T>>();
        
    	this.fils.add(oneChild);
        oneChild.setParent(this);
    }
    
    public void setValue(T val)
    {
        this.value = val;
    }
    
    public void setParent(ANaire<T> p)
    {
        this.parent = p;
    }
    
    public ANaire<T> getParent()
    {
        return this.parent;   
    }
    
    /**
     * Returns the largest child-list size in the subtree, with empty children counted in each
     * size. For example, a root with 2 children, one of which has 3 children, gives 3.
     */
    public int maxNumberOfChild()
    {
        if (this.isEmpty())
            return 0;
        else
        {
            int max = this.fils.size();
            for (ANaire<T> x : this.fils)
                max = Math.max(max, x.maxNumberOfChild());
            
            return max;
        }
    }
    
    public boolean containsValue(T v)
    {
        if (this.isEmpty())
            return false;
        else
        {
            // The value is non-null here because of the isEmpty check above, so equals cannot be
            // called on null.
            if (this.getUserObject().equals(v))
                return true;
            else
            { 
                for (ANaire<T> x : this.fils)
                {
                    if (x.containsValue(v))
                            return true;
                }
                
                return false;
            }    
        }
    }
    
    public void toGraphviz(String filename)
    {
        try 
        { 
            Writer fw = new FileWriter(filename + ".gv");

            GraphViz.declareGraph(fw);
            
            int nbMaxChild = this.maxNumberOfChild();
            // The root takes id 1, and the largest fan-out spaces the ids so that sibling ranges
            // never overlap.
            this.extractNodes(fw, 1, nbMaxChild, 1);
            
            GraphViz.endGraph(fw);
        } 
        catch (Exception e) { e.printStackTrace(); }
    }
    
    // Child i of node num gets the id nbMaxChild * num + i + 1, so every node id is unique
    private void extractNodes(Writer w, int num, int nbMaxChild, int height)
    {
        if (!this.isEmpty())
        {
            // Depths alternate fill: the root at height 1 is plain, its children are gray, and so
            // on.
            if (height % 2 == 0)
                GraphViz.declareNodeWithOptions(w, num, this.getUserObject().toString(),"style=filled, fillcolor=gray");
            else
                GraphViz.declareNode(w, num, this.getUserObject().toString());
            
            int i = 0;
            for (ANaire<T> child : this.fils)
            {
                // With nbMaxChild = 3, the children of node 1 get ids 4, 5 and 6, and the children
                // of node 4 get 13, 14 and 15.
                GraphViz.declareEdge(w, num, nbMaxChild * num + i + 1);
                child.extractNodes(w, nbMaxChild * num + i + 1, nbMaxChild, height + 1);
                i++;
            }
        }
        else
            GraphViz.declareNullNode(w, num);
    }
    
    public void toImage(String filename)
    {
        this.toGraphviz(filename);
        GraphViz.toGraphImage(filename);
    }
    
    @Override
	public String toString()
	{
    	
        if (this.isEmpty())
            return "vide";
        else
        {
            // A root 1 with a single leaf child 2 prints as "(\n1,(\n2,),)", and an empty child
            // prints as "vide".
            String s = "(\n"+this.value + ",";
            for(ANaire<T> v: this.fils)
            {
                s +=  v + ",";
            }
            s += ")";
            return s;
        }
    }
    
    public DefaultMutableTreeNode toNTree()
    {
        if (!this.isEmpty())
        {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(this.value.toString());
            for(ANaire<T> v: this.fils)
            {
                // Empty children are skipped, because toNTree returns null for them.
                if(!v.isEmpty())
                    node.add(v.toNTree());
            }
            return node;
        }
        else
            return null;
    }
    
    public void showInFrame()
    {
        JFrame f = new JFrame("A Nary tree vizualized with JTree");
        f.setSize(800, 600);
        // Closing the window ends the whole JVM.
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.setLocationRelativeTo(null);
        JTree tree = new JTree(this.toNTree());
        f.getContentPane().add(tree);
        f.setVisible(true);
        
        while(true);
    }
}
