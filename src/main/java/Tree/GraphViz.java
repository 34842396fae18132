/*
 * Static helpers write DOT text to a Writer the caller supplies, then run the Graphviz
 * command-line tools to turn the written file into a PNG. A caller opens with declareGraph, writes
 * nodes and edges identified by caller-chosen integers, and finishes with endGraph, which closes
 * the writer. The orientedEdge flag is shared static state: declareGraph resets it, setOrientation
 * changes it, and both edge methods read it to decide whether to add a vee arrowhead. declareGraph
 * also writes the embedded gvpr script that the toTreeImage pipeline uses. I/O failures are
 * printed and not rethrown.
 */
package Tree;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class GraphViz 
{
    /**
     * This flag is static, so it applies to every graph being written at the same time, not only
     * to one Writer.
     */
    private static boolean orientedEdge;
    /**
     * This folder is appended to PATH inside the shell command so that dot, gvpr and neato can be
     * found, and setGraphVizPath replaces it.
     */
    private static String GraphVizPath = "C:\\Program Files (x86)\\Graphviz2.38\\bin";
    /**
     * This is a relative name, resolved against the working directory both when it is written and
     * after the shell changes into user.dir.
     */
    private static String GRAPH2BINTREE = "Graph2BinTree.gv";
    private static float EDGE_HEIGHT = 3; 
    
    /**
     * A gvpr program in two passes. The first visits children before their parent and computes
     * each subtree's width in points, with sp as the gap. The second visits each parent first,
     * moves the root to x=0, and places the first out-edge's child to the left and the second to
     * the right. A lone child's side comes from the edge's side attribute, and only the first two
     * out-edges are used.
     */
    private static String[] code4Graph2BinTree
    = { "BEGIN {",
    "  double tw[node_t];    // width of tree rooted at node",
    "  double nw[node_t];    // width of node",
    "  double xoff[node_t];  // x offset of root from left side of its tree",
    "  double sp = 36;       // extra space between left and right subtrees",
    "  double wd, w, w1, w2; ",
    "  double x, y, z;",
    "  edge_t e1, e2;",
    "  node_t n;",
    "}",
    "BEG_G {",
    "  $.bb = \"\";",
    "  $tvtype=TV_postfwd;   // visit root after all children visited",
    "}",
    "N {",
    "  sscanf ($.width, \"%f\", &w);",
    "  w *= 72;  // convert inches to points",
    "  nw[$] = w;",
    "  if ($.outdegree == 0) {",
    "    tw[$] = w;",
    "    xoff[$] = w/2.0;",
    "  }",
    "  else if ($.outdegree == 1) {",
    "    e1 = fstout($);",
    "    w1 = tw[e1.head];    ",
    "    tw[$] = w1 + (sp+w)/2.0;",
    "    if (e1.side == \"left\")",
    "      xoff[$] = tw[$] - w/2.0;",
    "    else",
    "      xoff[$] = w/2.0;",
    "  }",
    "  else {",
    "    e1 = fstout($);",
    "    w1 = tw[e1.head];    ",
    "    e2 = nxtout(e1);",
    "    w2 = tw[e2.head];    ",
    "    wd = w1 + w2 + sp;",
    "    if (w > wd)",
    "      wd = w;",
    "    tw[$] = wd;",
    "    xoff[$] = w1 + sp/2.0;",
    "  }",
    "}",
    "BEG_G {",
    "  $tvtype=TV_fwd;   // visit root first, then children",
    "}",
    "N {",
    "  if ($.indegree == 0) {",
    "    sscanf ($.pos, \"%f,%f\", &x, &y);",
    "    $.pos = sprintf(\"0,%f\", y);",
    "  }",
    "  if ($.outdegree == 0) return;",
    "  sscanf ($.pos, \"%f,%f\", &x, &y);",
    "  wd = tw[$];",
    "  e1 = fstout($);",
    "  n = e1.head;",
    "  sscanf (n.pos, \"%f,%f\", &z, &y);",
    "  if ($.outdegree == 1) {",
    "    if (e1.side == \"left\")",
    "      n.pos = sprintf(\"%f,%f\",  x - tw[n] - sp/2.0 + xoff[n], y);",
    "    else",
    "      n.pos = sprintf(\"%f,%f\", x + sp/2.0 + xoff[n], y);",
    "  }",
    "  else {",
    "    n.pos = sprintf(\"%f,%f\", x - tw[n] - sp/2.0 + xoff[n], y);",
    "    e2 = nxtout(e1);",
    "    n = e2.head;",
    "    sscanf (n.pos, \"%f,%f\", &z, &y);",
    "    n.pos = sprintf(\"%f,%f\", x + sp/2.0 + xoff[n], y);",
    "  }",
    "}"
    };
    
    /**
     * The private constructor keeps this class from being instantiated, since it is used only
     * through its static methods.
     */
    private GraphViz()
    {
    }
    
    public static void setGraphVizPath(String path)
    {
        GraphVizPath = path;
    }
    
    public static void declareGraph(Writer w)
    {
        // Each new graph starts undirected, whatever an earlier graph set.
        orientedEdge = false;
        try 
        {
            w.write("digraph Arbre {\n");
            w.write("rankdir = TB ;\n");
            // The graph is written as a digraph for top-to-bottom ranking, and arrowhead=none
            // hides the edge direction by default.
            w.write("edge [arrowhead=none,height=" + EDGE_HEIGHT + "];\n");
            w.write("node [shape=oval,margin=0]\n");
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
        }
        
        File trans2TreeFile = new File(GRAPH2BINTREE);
        // The script is written only when no file of that name exists, so an existing file is
        // reused as it is.
        if (!trans2TreeFile.exists())
        {
            try 
            {
                Writer fw = new FileWriter(GRAPH2BINTREE);

                for (int i = 0; i < code4Graph2BinTree.length; i++)
                    fw.write(code4Graph2BinTree[i] + "\n");
                
                fw.flush();
                fw.close(); 
            } 
            catch (IOException e) { e.printStackTrace(); }   
        }
    }
    
    public static void setOrientation(Writer w, boolean orientedEdge)
    {
        // The flag is stored for later edge calls, and the default edge statement written below
        // affects only edges written after it.
        GraphViz.orientedEdge = orientedEdge;
        
        try 
        {
            if (orientedEdge)
                w.write("edge [arrowhead=none,height=" + EDGE_HEIGHT + "];\n");
            else
                w.write("edge [arrowhead=tee,height=" + EDGE_HEIGHT + "];\n");
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
        }
    }
    
    public static void endGraph(Writer w)
    {
        try 
        {
            w.write("}\n");
            // The writer is closed here, so this must be the last call made for a graph.
            w.close();
        } 
        catch (IOException e) 
        { 
            e.printStackTrace();
        }
    }
    
    public static void declareEdge(Writer w, int begin, int end)
    {   
        try 
        {
            if (orientedEdge)
                w.write(begin + " -> " + end + "[arrowhead=vee]\n");
            else
                w.write(begin + " -> " + end + "\n");
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
        }
    }
    
    public static void declareEdgeWithLabel(Writer w, int begin, int end, String label)
    {   
        try 
        {
            if (orientedEdge)
                w.write(begin + " -> " + end + "[label=\""+label+"\", arrowhead=vee]\n");
            else
                w.write(begin + " -> " + end + "[label=\""+label+"\"]\n");
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
        }
    }
    
    @Deprecated 
    public static void declareInvisibleEdge(Writer w, int begin, int end)
    {
        try 
        {
            // The rank=same group keeps both ends on one rank, and the invisible style hides the
            // edge itself.
            w.write("{rank=same; " + begin + " -> " + end + " [style=invis]}\n");
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
        }
    }
    
    public static void declareNullNode(Writer w, int numNode)
    {
        try 
        {
            // Draws an unlabeled dot, which ANaire uses for empty nodes.
            w.write(numNode + " [shape=point];\n");
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
        }
    }
    
    public static void declareNode(Writer w, int numNode, String label)
    {
        try 
        {
            w.write(numNode + " [label=\"" + label + "\"]\n");
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
        }
    }
    
    public static void declareNodeWithOptions(Writer w, int numNode, String label, String options)
    {
        try 
        {
            // The options are written as raw DOT attributes, for example "style=filled,
            // fillcolor=gray" from ANaire.
            w.write(numNode + " [label=\"" + label + "\", " + options + "]\n");
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
        }
    }
    
    public static void toTreeImage(String filename)
    {
        Runtime rt = Runtime.getRuntime();
        String filext = filename + ".gv";
        
        String workdir = System.getProperty("user.dir");
        // Builds a single cmd.exe line that changes into the working directory, extends PATH, lays
        // out the file with dot, repositions the nodes with the gvpr script, and lets neato -n
        // keep those positions while it writes filename.gv.png.
        String s = "cmd.exe /c \"cd \"" + workdir + "\" & ";
        s += "set PATH=%PATH%;" + GraphVizPath + ";" + " & ";
        s += "dot " + filext;
        s += " | gvpr -c -f " + GRAPH2BINTREE + " | neato -n -Tpng -o " + filext + ".png";
        s += "\"";
        
        try 
        {
            Process proc = rt.exec(s);
            // Blocks until the shell exits, so the image is on disk when the call returns after a
            // successful run.
            proc.waitFor();
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }
    
    public static void toGraphImage(String filename)
    {
        Runtime rt = Runtime.getRuntime();
        String workdir = System.getProperty("user.dir");
        String s = "cmd.exe /c \"cd \"" + workdir + "\" & ";
        s += "set PATH=%PATH%;" + GraphVizPath + ";" + " & ";
        // Shell redirection writes filename.png, and ranksep 0.1 packs the ranks close together.
        s += " dot -Tpng -Granksep=0.1 " + filename + ".gv > " + filename + ".png";
        s += "\"";
        
        try 
        {
            Process proc = rt.exec(s);
            proc.waitFor();
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }
}
